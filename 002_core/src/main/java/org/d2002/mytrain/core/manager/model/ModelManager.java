/*
 * Builds the program's one editing domain and the objects around it, once, on the first
 * getInstance call. The constructor first makes the MyTrain package build and register itself. It
 * then composes the adapter factory, wraps it with a command stack into the editing domain, and
 * maps the xmi extension on that domain's resource set. Last, it resolves the data folder and
 * hands the resource set and folder to the object container manager, which loads the transient
 * container at once. Every caller shares this instance, its resource set and its single label
 * provider.
 */
package org.d2002.mytrain.core.manager.model;

import java.io.File;

import org.d2002.mytrain.core.emf.EMFHelper;
import org.d2002.mytrain.core.manager.model.objectcontainer2.ObjectContainerManager2;
import org.d2002.mytrain.core.model.MyTrain.MyTrainPackage;
import org.eclipse.emf.common.command.BasicCommandStack;
import org.eclipse.emf.ecore.xmi.impl.XMIResourceFactoryImpl;
import org.eclipse.emf.edit.domain.AdapterFactoryEditingDomain;
import org.eclipse.emf.edit.domain.EditingDomain;
import org.eclipse.emf.edit.provider.ComposedAdapterFactory;
import org.eclipse.emf.edit.provider.ReflectiveItemProviderAdapterFactory;
import org.eclipse.emf.edit.provider.resource.ResourceItemProviderAdapterFactory;
import org.eclipse.jface.viewers.ILabelProvider;
import org.eclipse.jface.viewers.LabelProvider;
import org.eclipse.swt.graphics.Image;

/**
 * The model of the program: one editing domain whose resources are the object containers, kept in
 * the data folder (system property "mycube.data", by default the folder mycube-data of the user's
 * home).
 */
public class ModelManager {

	public static final String DATA_FOLDER_PROPERTY = "mycube.data";

	/**
	 * Set once by getInstance, whose synchronized lock keeps two threads from each building a
	 * domain.
	 */
	private static ModelManager instance;

	private final File dataFolder;
	private final ComposedAdapterFactory adapterFactory;
	private final AdapterFactoryEditingDomain editingDomain;
	private final ObjectContainerManager2 objectContainerManager2;
	private final ILabelProvider labelProvider = new LabelProvider() {
		@Override
		public String getText(Object element) {
			return EMFHelper.getText(element);
		}

		@Override
		public Image getImage(Object element) {
			return EMFHelper.getImage(element);
		}
	};

	public static synchronized ModelManager getInstance() {
		if (instance == null) {
			instance = new ModelManager();
		}
		return instance;
	}

	private ModelManager() {
		// Touching eINSTANCE runs MyTrainPackageImpl.init, which builds the classes and registers
		// the package by namespace URI. This must come before any resource is loaded, and before
		// the Literals used by the model classes are read.
		MyTrainPackage.eINSTANCE.eClass();
		// The descriptor registry lets the composed factory fall back to globally registered item
		// provider factories for types the two factories added below do not serve.
		adapterFactory = new ComposedAdapterFactory(ComposedAdapterFactory.Descriptor.Registry.INSTANCE);
		adapterFactory.addAdapterFactory(new ResourceItemProviderAdapterFactory());
		adapterFactory.addAdapterFactory(new ReflectiveItemProviderAdapterFactory());
		// The BasicCommandStack keeps the commands run through the domain, so they can be undone
		// and redone.
		editingDomain = new AdapterFactoryEditingDomain(adapterFactory, new BasicCommandStack());
		// The mapping is set only on this resource set, so the containers' path.xmi files are read
		// and written as XMI.
		editingDomain.getResourceSet().getResourceFactoryRegistry().getExtensionToFactoryMap().put("xmi", new XMIResourceFactoryImpl());
		// The property, when set, replaces the whole path. Without it, a home of /home/u gives
		// /home/u/mycube-data. The folder is not created here.
		dataFolder = new File(System.getProperty(DATA_FOLDER_PROPERTY, new File(System.getProperty("user.home"), "mycube-data").getPath()));
		// This must stay last, since it needs the domain's resource set and the dataFolder
		// assigned above.
		objectContainerManager2 = new ObjectContainerManager2(editingDomain.getResourceSet(), dataFolder);
	}

	/**
	 * The data folder, where the model is kept.
	 */
	public File getDataFolder() {
		return dataFolder;
	}

	public EditingDomain getEditingDomain() {
		return editingDomain;
	}

	public ComposedAdapterFactory getAdapterFactory() {
		return adapterFactory;
	}

	public ILabelProvider getLabelProvider() {
		return labelProvider;
	}

	/**
	 * The model's resources: its object containers.
	 */
	public ModelManager getResourceManager() {
		// Returns the manager itself; the resources live in the editing domain's resource set.
		return this;
	}

	public ObjectContainerManager2 getObjectContainerManager2() {
		return objectContainerManager2;
	}
}
