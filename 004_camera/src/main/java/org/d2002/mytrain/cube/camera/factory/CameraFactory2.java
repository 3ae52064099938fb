package org.d2002.mytrain.cube.camera.factory;

import java.util.Arrays;
import java.util.List;

import org.d2002.mytrain.core.manager.model.objectcontainer2.FolderedObjectContainerController;
import org.d2002.mytrain.core.manager.model.objectcontainer2.IObjectContainerController;
import org.d2002.mytrain.core.manager.model.objectcontainer2.IObjectContainerFactory;
import org.d2002.mytrain.core.model.MyTrain.ObjectFolder;
import org.d2002.mytrain.cube.camera.model.Camera.Camera;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.wb.swt.ResourceManager;

public class CameraFactory2 implements IObjectContainerFactory {
	public static final String OBJECT_CONTAINER_ID = "Camera";
	
	@Override
	public List<IObjectContainerController> createObjectContainers() {
		// A single container rooted at "cube/Cameras" that holds only Camera items. Sub-folders
		// are allowed below.
		FolderedObjectContainerController oc = new FolderedObjectContainerController("cube/Cameras", OBJECT_CONTAINER_ID,"Camera", ResourceManager.getPluginImageDescriptor("org.d2002.mytrain.cube.camera","icons/CAMERA32.PNG")) {
			@Override
			public boolean acceptItem(ObjectFolder folder, EObject item) {
				return (item instanceof Camera);
			}
		};
		oc.setAcceptSubFolder(true);
		// The cast makes the one-element list typed as IObjectContainerController rather than the
		// anonymous subclass.
		return Arrays.asList((IObjectContainerController)  oc);
	}



}
