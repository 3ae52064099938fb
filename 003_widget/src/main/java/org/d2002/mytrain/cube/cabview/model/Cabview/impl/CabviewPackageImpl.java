/*
 * Builds the Cabview metamodel in code and registers it. init creates the single package once and
 * declares its four classes with their attributes and references through helpers from
 * MyTrainPackageImpl. It then puts the package in the global EPackage registry under eNS_URI.
 * CabviewPackage.eINSTANCE and all its Literals come from this call, so the class and feature
 * names declared here are the ones the literals look up.
 */
package org.d2002.mytrain.cube.cabview.model.Cabview.impl;

import static org.d2002.mytrain.core.model.MyTrain.impl.MyTrainPackageImpl.attribute;
import static org.d2002.mytrain.core.model.MyTrain.impl.MyTrainPackageImpl.reference;

import org.d2002.mytrain.core.model.MyTrain.impl.MyTrainPackageImpl;
import org.d2002.mytrain.cube.cabview.model.Cabview.CabviewPackage;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EPackage;
import org.eclipse.emf.ecore.EcorePackage;
import org.eclipse.emf.ecore.impl.EPackageImpl;

/**
 * Builds the Cabview package and registers it.
 */
public class CabviewPackageImpl extends EPackageImpl implements CabviewPackage {

	/**
	 * Null until the first init call; every later call returns it.
	 */
	private static CabviewPackageImpl instance;

	private CabviewPackageImpl() {
		super(eNS_URI, new MyTrainPackageImpl.Factory());
	}

	public static CabviewPackage init() {
		if (instance == null) {
			instance = new CabviewPackageImpl();
			instance.setName(eNAME);
			instance.setNsPrefix(eNS_PREFIX);
			instance.setNsURI(eNS_URI);
			// The owner gets no creator (null), since StimuliOwner is an abstract Java class and
			// cannot be instantiated.
			EClass owner = MyTrainPackageImpl.eClass(instance, "CabviewStimuliOwner", true, CabviewImpl.StimuliOwner.class, null);
			attribute(owner, "displayInfo", EcorePackage.Literals.EBOOLEAN);
			attribute(owner, "displayDoc", EcorePackage.Literals.EBOOLEAN);
			attribute(owner, "seatHeight", EcorePackage.Literals.EINT);
			attribute(owner, "activated", EcorePackage.Literals.EBOOLEAN);
			attribute(owner, "modificationDate", EcorePackage.Literals.EDATE);
			attribute(owner, "infoShort", EcorePackage.Literals.ESTRING);
			EClass cabview = MyTrainPackageImpl.eClass(instance, "Cabview", false, CabviewImpl.class, CabviewImpl::new);
			attribute(cabview, "name", EcorePackage.Literals.ESTRING);
			EClass stimulus = MyTrainPackageImpl.eClass(instance, "CabviewStimulus", false, CabviewStimulusImpl.class, CabviewStimulusImpl::new);
			attribute(stimulus, "type", EcorePackage.Literals.ESTRING);
			// value, min and max are all EDouble, matching the Double casts in
			// CabviewStimulusImpl's getters.
			for (String name : new String[] { "value", "min", "max" }) {
				attribute(stimulus, name, EcorePackage.Literals.EDOUBLE);
			}
			attribute(stimulus, "positionCount", EcorePackage.Literals.EINT);
			for (String name : new String[] { "used", "mouseControl", "displayBorder" }) {
				attribute(stimulus, name, EcorePackage.Literals.EBOOLEAN);
			}
			attribute(stimulus, "description", EcorePackage.Literals.ESTRING);
			// owner is passed as the last argument so the contributor's class carries the six
			// owner attributes. StimuliOwner's accessors read those attributes on contributor
			// instances.
			EClass contributor = MyTrainPackageImpl.eClass(instance, "DecoderCabviewContributor", false, DecoderCabviewContributorImpl.class,
					DecoderCabviewContributorImpl::new, owner);
			reference(contributor, "cabview", cabview, true, 1);
			// An upper bound of -1 is EMF's unbounded multiplicity, making stimuli a list; the
			// bound of 1 keeps cabview single.
			reference(contributor, "stimuli", stimulus, true, -1);
			// Registration comes last, so a lookup by namespace URI finds the package with all its
			// classes.
			EPackage.Registry.INSTANCE.put(eNS_URI, instance);
		}
		return instance;
	}
}
