package org.d2002.mytrain.core.manager.factory;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

import org.d2002.mytrain.core.Activator;
import org.d2002.mytrain.core.editors.EMFObjectEditor;
import org.d2002.mytrain.core.manager.model.ModelManager;
import org.d2002.mytrain.core.manager.model.objectcontainer2.IObjectContainerFactory;

/**
 * Keeps the factories that the plug-ins register and dispatches to them by model class; keeps one
 * controller per model.
 */
@SuppressWarnings({ "rawtypes", "unchecked" })
public class FactoryManager {

	private static FactoryManager instance;

	private final List<IFactory> factories = new ArrayList<>();
	private final Map<Object, IController> controllers = new WeakHashMap<>();

	public static synchronized FactoryManager getInstance() {
		if (instance == null) {
			instance = new FactoryManager();
		}
		return instance;
	}

	/**
	 * Registers a factory: an IFactory for its model classes, an IObjectContainerFactory for its
	 * object containers (made and loaded at once).
	 */
	public synchronized void addFactory(Object factory) {
		if (factory instanceof IFactory) {
			factories.add((IFactory) factory);
		}
		if (factory instanceof IObjectContainerFactory) {
			ModelManager.getInstance().getResourceManager().getObjectContainerManager2().addFactory((IObjectContainerFactory) factory);
		}
	}

	/**
	 * @return the factories supporting the model's class, all of them for a null model
	 */
	public synchronized List<IFactory> getFactories(Object model) {
		List<IFactory> result = new ArrayList<>();
		for (IFactory factory : factories) {
			if (model == null) {
				result.add(factory);
			} else {
				for (Object clazz : factory.getClassSupported()) {
					if (((Class) clazz).isInstance(model)) {
						result.add(factory);
						break;
					}
				}
			}
		}
		return result;
	}

	/**
	 * @return the controller of the model, made by its first factory when create is set; null when
	 *         there is none
	 */
	public synchronized IController getController(Object model, boolean create) {
		IController controller = model == null ? null : controllers.get(model);
		if (controller == null && create && model != null) {
			for (IFactory factory : getFactories(model)) {
				try {
					controller = factory.createController(model);
				} catch (Exception e) {
					Activator.logger.error("Unable to create the controller of " + model, e);
				}
				if (controller != null) {
					controllers.put(model, controller);
					break;
				}
			}
		}
		return controller;
	}

	public void contributeToEMFObjectEditor(Object model, EMFObjectEditor editor) {
		for (IFactory factory : getFactories(model)) {
			try {
				factory.contributeToEMFObjectEditor(model, editor);
			} catch (Exception e) {
				Activator.logger.error("Unable to contribute to the editor of " + model, e);
			}
		}
	}

	public void createGraphicalControl(UWL uwl, Object model, UWLInceptionManager manager) {
		for (IFactory factory : getFactories(model)) {
			try {
				factory.createGraphicalControl(uwl, model, manager);
			} catch (Exception e) {
				Activator.logger.error("Unable to contribute to " + uwl + " for " + model, e);
			}
		}
	}
}
