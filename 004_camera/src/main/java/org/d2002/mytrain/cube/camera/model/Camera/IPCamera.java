package org.d2002.mytrain.cube.camera.model.Camera;

/**
 * A camera reached over the network: its address, and the HTML template that shows it.
 */
public interface IPCamera extends Camera {
	String getUrl();

	void setUrl(String value);

	String getConnectionString();

	void setConnectionString(String value);
}
