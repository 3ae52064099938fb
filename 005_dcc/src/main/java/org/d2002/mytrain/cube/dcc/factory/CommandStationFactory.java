/*
 * Registers a single object container for command stations. createObjectContainers builds a
 * foldered container rooted at "cube/CommandStations", with the id in OBJECT_CONTAINER_ID, the
 * label "Centrales" and a plugin icon. The container accepts only CommandStation items and allows
 * no subfolders.
 */
package org.d2002.mytrain.cube.dcc.factory;

import java.util.Arrays;
import java.util.List;

import org.d2002.mytrain.core.manager.model.objectcontainer2.FolderedObjectContainerController;
import org.d2002.mytrain.core.manager.model.objectcontainer2.IObjectContainerController;
import org.d2002.mytrain.core.manager.model.objectcontainer2.IObjectContainerFactory;
import org.d2002.mytrain.core.model.MyTrain.ObjectFolder;
import org.d2002.mytrain.cube.dcc.model.cube_dcc.CommandStation;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.wb.swt.ResourceManager;

public class CommandStationFactory implements IObjectContainerFactory {

    public final static String OBJECT_CONTAINER_ID = "CommandStation";

    @Override
    public List<IObjectContainerController> createObjectContainers() {
        IObjectContainerController oc = new FolderedObjectContainerController("cube/CommandStations", OBJECT_CONTAINER_ID, "Centrales", ResourceManager.getPluginImageDescriptor(
                "org.d2002.mytrain.cube.dcc", "resources/ocimages/CommandStation.png")) {

            @Override
            public boolean acceptItem(ObjectFolder folder, EObject item) {
                // Any other EObject is rejected, and so is null, since instanceof is false for
                // null.
                return (item instanceof CommandStation);
            }

        };
        ((FolderedObjectContainerController) oc).setAcceptSubFolder(false);

        // Arrays.asList returns a fixed-size list, so callers cannot add or remove containers.
        return Arrays.asList(oc);
    }

}
