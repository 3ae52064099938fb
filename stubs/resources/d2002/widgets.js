// Client side of the stand-ins CustomWidget and Chart: each appends its element "raproot" into
// the element of its server-side composite; a chart draws into it with Highcharts.
(function() {
  function CustomWidget(properties) {
    this.parent = rap.getObject(properties.parent);
    this.raproot = document.createElement("div");
    this.raproot.style.width = "100%";
    this.raproot.style.height = "100%";
    this.parent.append(this.raproot);
  }
  CustomWidget.prototype.destroy = function() {
    if (this.raproot.parentNode) {
      this.raproot.parentNode.removeChild(this.raproot);
    }
  };
  rap.registerTypeHandler("d2002.CustomWidget", {
    factory: function(properties) { return new CustomWidget(properties); },
    destructor: "destroy"
  });

  function Chart(properties) {
    CustomWidget.call(this, properties);
    var options = new Function("return (" + properties.options + ");")();
    var self = this;
    var area = this.parent.getClientArea();
    options.chart = options.chart || {};
    options.chart.width = area[2];
    options.chart.height = area[3];
    this.chart = Highcharts.chart(this.raproot, options);
    this.parent.addListener("Resize", function() {
      var size = self.parent.getClientArea();
      self.chart.setSize(size[2], size[3], false);
    });
  }
  Chart.prototype = Object.create(CustomWidget.prototype);
  Chart.prototype.setData = function(args) {
    this.chart.series[args.series].setData(args.data);
  };
  rap.registerTypeHandler("d2002.Chart", {
    factory: function(properties) { return new Chart(properties); },
    destructor: "destroy",
    methods: ["setData"]
  });

  function SteelLCDText(properties) {
    CustomWidget.call(this, properties);
    this.canvas = document.createElement("canvas");
    this.raproot.appendChild(this.canvas);
    this.script = "";
    this.args = [];
    var self = this;
    this.parent.addListener("Resize", function() { self.draw(); });
  }
  SteelLCDText.prototype = Object.create(CustomWidget.prototype);
  SteelLCDText.prototype.setScript = function(script) { this.script = script; this.draw(); };
  SteelLCDText.prototype.setArgs = function(args) { this.args = args; this.draw(); };
  SteelLCDText.prototype.draw = function() {
    var area = this.parent.getClientArea();
    this.canvas.width = area[2];
    this.canvas.height = area[3];
    var mainCtx = this.canvas.getContext("2d");
    mainCtx.clearRect(0, 0, area[2], area[3]);
    new Function("mainCtx", "args", this.script)(mainCtx, this.args);
  };
  rap.registerTypeHandler("d2002.SteelLCDText", {
    factory: function(properties) { return new SteelLCDText(properties); },
    destructor: "destroy",
    properties: ["script", "args"]
  });
})();
