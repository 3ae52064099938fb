/*
 * Builds the MyTrain EPackage by code, class by class and feature by feature, then registers it
 * under its namespace URI. Its static helpers create an EClass, attribute, reference or EEnum and
 * add it to whatever package they are given. The helpers also record each concrete class's
 * constructor in the static map that Factory.create reads when resources are loaded.
 */
package org.d2002.mytrain.core.model.MyTrain.impl;

import java.util.function.Supplier;

import org.d2002.mytrain.core.model.MyTrain.MyNetDeviceStatus;
import org.d2002.mytrain.core.model.MyTrain.MyTrainPackage;
import org.eclipse.emf.common.util.Enumerator;
import org.eclipse.emf.ecore.EAttribute;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EClassifier;
import org.eclipse.emf.ecore.EEnum;
import org.eclipse.emf.ecore.EEnumLiteral;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.EPackage;
import org.eclipse.emf.ecore.EReference;
import org.eclipse.emf.ecore.EcoreFactory;
import org.eclipse.emf.ecore.EcorePackage;
import org.eclipse.emf.ecore.impl.EFactoryImpl;
import org.eclipse.emf.ecore.impl.EPackageImpl;

/**
 * Builds the MyTrain package and registers it. The static helpers also build the packages of the
 * other plug-ins.
 */
public class MyTrainPackageImpl extends EPackageImpl implements MyTrainPackage {

	private static MyTrainPackageImpl instance;

	private MyTrainPackageImpl() {
		// Factory becomes the package's EFactory, so objects read from XMI are made by
		// Factory.create.
		super(eNS_URI, new Factory());
	}

	public static MyTrainPackage init() {
		if (instance == null) {
			// init runs from MyTrainPackage's static eINSTANCE initialiser, which the JVM runs
			// once; later calls return the built instance.
			instance = new MyTrainPackageImpl();
			instance.setName(eNAME);
			instance.setNsPrefix(eNS_PREFIX);
			instance.setNsURI(eNS_URI);
			EClass identifiableItem = eClass(instance, "IdentifiableItem", true, IdentifiableItemImpl.class, null);
			// Marks id as the class's ID attribute, the one EcoreUtil.getID reads.
			attribute(identifiableItem, "id", EcorePackage.Literals.ESTRING).setID(true);
			attribute(identifiableItem, "name", EcorePackage.Literals.ESTRING);
			EClass contributedItem = eClass(instance, "ContributedItem", true, ContributedItemImpl.class, null);
			// -1 means unbounded; the list contains its contributors.
			reference(contributedItem, "contributors", EcorePackage.Literals.EOBJECT, true, -1);
			// Abstract classes pass a null constructor, so Factory.create rejects them.
			// ObjectFolder and MyNetDevice inherit id and name through the identifiableItem
			// supertype.
			EClass folder = eClass(instance, "ObjectFolder", false, ObjectFolderImpl.class, ObjectFolderImpl::new, identifiableItem);
			reference(folder, "items", EcorePackage.Literals.EOBJECT, true, -1);
			EClass container = eClass(instance, "ObjectContainer", false, ObjectContainerImpl.class, ObjectContainerImpl::new);
			reference(container, "items", EcorePackage.Literals.EOBJECT, true, -1);
			EClass list = eClass(instance, "ObjectReferenceList", false, ObjectReferenceListImpl.class, ObjectReferenceListImpl::new);
			// This reference is non-containment, so the listed objects stay in their own
			// containers.
			reference(list, "objects", EcorePackage.Literals.EOBJECT, false, -1);
			// Built before MyNetDevice, whose deviceStatus attribute uses it as its type.
			EEnum status = eEnum(instance, "MyNetDeviceStatus", MyNetDeviceStatus.values());
			EClass device = eClass(instance, "MyNetDevice", false, MyNetDeviceImpl.class, MyNetDeviceImpl::new, identifiableItem);
			attribute(device, "deviceStatus", status);
			attribute(device, "address", EcorePackage.Literals.ESTRING);
			attribute(device, "report", EcorePackage.Literals.ESTRING);
			// Registered last, so lookups by namespace URI see the complete package.
			EPackage.Registry.INSTANCE.put(eNS_URI, instance);
		}
		return instance;
	}

	/**
	 * Creates the objects of a package: each class with a constructor is made by it.
	 */
	public static class Factory extends EFactoryImpl {
		@Override
		public EObject create(EClass eClass) {
			// Example: when a resource reads an ObjectFolder element, the map yields
			// ObjectFolderImpl::new. That constructor sets the class and a new UUID, which the
			// loaded id attribute then overwrites.
			Supplier<?> constructor = constructors.get(eClass);
			if (constructor == null) {
				// Reached for the abstract IdentifiableItem and ContributedItem, or for any EClass
				// never given a constructor.
				throw new IllegalArgumentException("The class '" + eClass.getName() + "' is not a valid classifier");
			}
			return (EObject) constructor.get();
		}

		@Override
		public Object createFromString(org.eclipse.emf.ecore.EDataType eDataType, String value) {
			// "PAIRED" finds the literal whose instance is MyNetDeviceStatus.PAIRED. Unknown text
			// gives null instead of an exception, and other data types use EFactoryImpl's
			// conversion.
			if (eDataType instanceof EEnum) {
				EEnumLiteral literal = ((EEnum) eDataType).getEEnumLiteralByLiteral(value);
				return literal == null ? null : literal.getInstance();
			}
			return super.createFromString(eDataType, value);
		}

		/**
		 * Static and keyed by EClass, so every package built with eClass shares this one map.
		 */
		private static java.util.Map<EClass, Supplier<?>> constructors = new java.util.HashMap<>();
	}

	/**
	 * The instance class is the implementation's first directly declared interface.
	 * ObjectFolderImpl gives ObjectFolder; ContributedItemImpl, itself an interface, gives
	 * ContributedItem. Each implementation must therefore list its model interface first.
	 */
	public static EClass eClass(EPackage ePackage, String name, boolean isAbstract, Class<?> implementation, Supplier<?> constructor, EClass... superTypes) {
		EClass eClass = EcoreFactory.eINSTANCE.createEClass();
		eClass.setName(name);
		eClass.setAbstract(isAbstract);
		eClass.setInstanceClass(implementation.getInterfaces()[0]);
		// With no supertypes given, the empty varargs array adds nothing.
		eClass.getESuperTypes().addAll(java.util.Arrays.asList(superTypes));
		ePackage.getEClassifiers().add(eClass);
		if (constructor != null) {
			Factory.constructors.put(eClass, constructor);
		}
		return eClass;
	}

	public static EAttribute attribute(EClass eClass, String name, EClassifier type) {
		EAttribute attribute = EcoreFactory.eINSTANCE.createEAttribute();
		attribute.setName(name);
		attribute.setEType(type);
		eClass.getEStructuralFeatures().add(attribute);
		return attribute;
	}

	/**
	 * The lower bound stays at EMF's default of 0, so the list may be empty.
	 */
	public static EReference reference(EClass eClass, String name, EClassifier type, boolean containment, int upperBound) {
		EReference reference = EcoreFactory.eINSTANCE.createEReference();
		reference.setName(name);
		reference.setEType(type);
		reference.setContainment(containment);
		reference.setUpperBound(upperBound);
		eClass.getEStructuralFeatures().add(reference);
		return reference;
	}

	/**
	 * The values array must not be empty, since values[0] gives the instance class.
	 */
	public static <E extends Enum<E> & Enumerator> EEnum eEnum(EPackage ePackage, String name, E[] values) {
		EEnum eEnum = EcoreFactory.eINSTANCE.createEEnum();
		eEnum.setName(name);
		eEnum.setInstanceClass(values[0].getDeclaringClass());
		for (E value : values) {
			EEnumLiteral literal = EcoreFactory.eINSTANCE.createEEnumLiteral();
			literal.setName(value.getName());
			literal.setLiteral(value.getLiteral());
			// For MyNetDeviceStatus this is the ordinal.
			literal.setValue(value.getValue());
			// With the instance set, eGet and createFromString return the Java constant rather
			// than the EEnumLiteral.
			literal.setInstance(value);
			eEnum.getELiterals().add(literal);
		}
		ePackage.getEClassifiers().add(eEnum);
		return eEnum;
	}
}
