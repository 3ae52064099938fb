/*
 * Declares the MyTrain package's name, namespace URI and prefix, and the Literals that look up
 * each classifier and feature by name in the built package. Reading eINSTANCE runs
 * MyTrainPackageImpl.init. Literals is initialised on first use and reads eINSTANCE, and the model
 * classes' getters and setters all go through it. Each name here must match the one given in init,
 * or the lookup returns null.
 */
package org.d2002.mytrain.core.model.MyTrain;

import org.d2002.mytrain.core.model.MyTrain.impl.MyTrainPackageImpl;
import org.eclipse.emf.ecore.EAttribute;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EEnum;
import org.eclipse.emf.ecore.EPackage;
import org.eclipse.emf.ecore.EReference;

/**
 * The MyTrain model: the items kept in the object containers and the MyNET devices.
 */
public interface MyTrainPackage extends EPackage {

	String eNAME = "MyTrain";
	String eNS_URI = "http://www.d2002.org/mytrain/core/MyTrain";
	String eNS_PREFIX = "MyTrain";

	/**
	 * init builds and registers the package only on its first call, and later calls return the
	 * same instance.
	 */
	MyTrainPackage eINSTANCE = MyTrainPackageImpl.init();

	interface Literals {
		EClass IDENTIFIABLE_ITEM = (EClass) eINSTANCE.getEClassifier("IdentifiableItem");
		/**
		 * Subclasses such as ObjectFolder and MyNetDevice inherit this same feature object, so
		 * eGet with it works on any IdentifiableItem.
		 */
		EAttribute IDENTIFIABLE_ITEM__ID = (EAttribute) IDENTIFIABLE_ITEM.getEStructuralFeature("id");
		EAttribute IDENTIFIABLE_ITEM__NAME = (EAttribute) IDENTIFIABLE_ITEM.getEStructuralFeature("name");
		EClass CONTRIBUTED_ITEM = (EClass) eINSTANCE.getEClassifier("ContributedItem");
		EReference CONTRIBUTED_ITEM__CONTRIBUTORS = (EReference) CONTRIBUTED_ITEM.getEStructuralFeature("contributors");
		EClass OBJECT_FOLDER = (EClass) eINSTANCE.getEClassifier("ObjectFolder");
		EReference OBJECT_FOLDER__ITEMS = (EReference) OBJECT_FOLDER.getEStructuralFeature("items");
		EClass OBJECT_CONTAINER = (EClass) eINSTANCE.getEClassifier("ObjectContainer");
		/**
		 * ObjectFolder and ObjectContainer each declare their own items reference, so
		 * OBJECT_FOLDER__ITEMS and OBJECT_CONTAINER__ITEMS are distinct features.
		 */
		EReference OBJECT_CONTAINER__ITEMS = (EReference) OBJECT_CONTAINER.getEStructuralFeature("items");
		EClass OBJECT_REFERENCE_LIST = (EClass) eINSTANCE.getEClassifier("ObjectReferenceList");
		EReference OBJECT_REFERENCE_LIST__OBJECTS = (EReference) OBJECT_REFERENCE_LIST.getEStructuralFeature("objects");
		EClass MY_NET_DEVICE = (EClass) eINSTANCE.getEClassifier("MyNetDevice");
		EAttribute MY_NET_DEVICE__DEVICE_STATUS = (EAttribute) MY_NET_DEVICE.getEStructuralFeature("deviceStatus");
		EAttribute MY_NET_DEVICE__ADDRESS = (EAttribute) MY_NET_DEVICE.getEStructuralFeature("address");
		EAttribute MY_NET_DEVICE__REPORT = (EAttribute) MY_NET_DEVICE.getEStructuralFeature("report");
		/**
		 * The EEnum's literal instances are the MyNetDeviceStatus constants.
		 */
		EEnum MY_NET_DEVICE_STATUS = (EEnum) eINSTANCE.getEClassifier("MyNetDeviceStatus");
	}
}
