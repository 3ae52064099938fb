{
	chart: { type: 'line', animation: false },
	title: { text: 'Table de vitesse (CV 67 à 94)' },
	credits: { enabled: false },
	legend: { enabled: false },
	xAxis: { title: { text: 'Cran' }, min: 0, max: 28, tickInterval: 4 },
	yAxis: { title: { text: 'Vitesse (%)' }, min: 0, max: 100 },
	series: [ { name: 'Vitesse', data: [] } ]
}
