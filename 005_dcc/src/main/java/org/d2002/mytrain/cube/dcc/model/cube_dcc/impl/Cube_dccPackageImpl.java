/*
 * Builds the cube_dcc metamodel in code on the first call to init. That call creates the Decoder,
 * CommandStation and Folder classes with their attributes and reference, then registers the
 * package in the global EPackage registry under its namespace. Later calls return the same
 * instance. Two helpers set the flags: many for multi-valued lists, and derived for settings that
 * are neither stored nor cached.
 */
package org.d2002.mytrain.cube.dcc.model.cube_dcc.impl;

import static org.d2002.mytrain.core.model.MyTrain.impl.MyTrainPackageImpl.attribute;
import static org.d2002.mytrain.core.model.MyTrain.impl.MyTrainPackageImpl.reference;

import org.d2002.mytrain.core.model.MyTrain.MyTrainPackage;
import org.d2002.mytrain.core.model.MyTrain.impl.MyTrainPackageImpl;
import org.d2002.mytrain.cube.dcc.model.cube_dcc.Cube_dccPackage;
import org.eclipse.emf.ecore.EAttribute;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EPackage;
import org.eclipse.emf.ecore.EcorePackage;
import org.eclipse.emf.ecore.impl.EPackageImpl;

/**
 * Builds the cube_dcc package and registers it.
 */
public class Cube_dccPackageImpl extends EPackageImpl implements Cube_dccPackage {

	private static Cube_dccPackageImpl instance;

	private Cube_dccPackageImpl() {
		super(eNS_URI, new MyTrainPackageImpl.Factory());
	}

	public static Cube_dccPackage init() {
		// Creation happens only when no instance exists yet. The registry entry is also made only
		// on this first call.
		if (instance == null) {
			instance = new Cube_dccPackageImpl();
			instance.setName(eNAME);
			instance.setNsPrefix(eNS_PREFIX);
			instance.setNsURI(eNS_URI);
			// The result is discarded. Touching the literal makes MyTrainPackage initialise before
			// its classes are used as supertypes below.
			MyTrainPackage.Literals.IDENTIFIABLE_ITEM.getName();
			EClass decoder = MyTrainPackageImpl.eClass(instance, "Decoder", false, DecoderImpl.class, DecoderImpl::new,
					MyTrainPackage.Literals.IDENTIFIABLE_ITEM, MyTrainPackage.Literals.CONTRIBUTED_ITEM);
			attribute(decoder, "address", EcorePackage.Literals.EINT);
			many(attribute(decoder, "cvValues", EcorePackage.Literals.EINT));
			// Marked transient, so the last modified CV is kept only in memory.
			attribute(decoder, "lastModifiedCV", EcorePackage.Literals.EINT).setTransient(true);
			many(attribute(decoder, "functions", EcorePackage.Literals.EBOOLEAN));
			// Five int settings, and in the loop below four boolean flags, are all marked derived.
			for (String name : new String[] { "acceleration", "deceleration", "vStart", "vHigh", "vMid" }) {
				derived(attribute(decoder, name, EcorePackage.Literals.EINT));
			}
			for (String name : new String[] { "dcEnabled", "speedTableEnabled", "bidirEnabled", "invertedDirection" }) {
				derived(attribute(decoder, name, EcorePackage.Literals.EBOOLEAN));
			}
			MyTrainPackageImpl.eClass(instance, "CommandStation", false, CommandStationImpl.class, CommandStationImpl::new, MyTrainPackage.Literals.IDENTIFIABLE_ITEM);
			EClass folder = MyTrainPackageImpl.eClass(instance, "Folder", false, FolderImpl.class, FolderImpl::new, MyTrainPackage.Literals.IDENTIFIABLE_ITEM);
			reference(folder, "items", EcorePackage.Literals.EOBJECT, true, -1);
			// Registered so that EMF can find the package by its namespace when it loads models.
			EPackage.Registry.INSTANCE.put(eNS_URI, instance);
		}
		return instance;
	}

	private static void many(EAttribute attribute) {
		// An upper bound of -1 is EMF's unbounded. Non-unique lets a list hold repeated values,
		// such as several CVs set to 0 or several functions off, which a unique list would reject.
		attribute.setUpperBound(-1);
		attribute.setUnique(false);
	}

	/** A feature computed from the CVs: not stored. */
	private static void derived(EAttribute attribute) {
		// Transient keeps the value out of saved models, volatile means no field stores it, and
		// derived marks it as computed.
		attribute.setTransient(true);
		attribute.setVolatile(true);
		attribute.setDerived(true);
	}
}
