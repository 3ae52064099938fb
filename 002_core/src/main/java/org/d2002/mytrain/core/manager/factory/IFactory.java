package org.d2002.mytrain.core.manager.factory;

import java.util.List;

import org.d2002.mytrain.core.editors.EMFObjectEditor;

/**
 * What a plug-in supplies for the model classes it supports: editor pages, controller and
 * contributions to the user widget locations (UWL).
 */
public interface IFactory<M, C extends IController<M>> {

	List<Class<M>> getClassSupported();

	void contributeToEMFObjectEditor(M model, EMFObjectEditor parent) throws Exception;

	C createController(M model) throws Exception;

	/**
	 * @param model the object the location shows, null for a location of no object
	 */
	void createGraphicalControl(UWL uwl, M model, UWLInceptionManager manager);
}
