package org.d2002.mytrain.cube.dcc.controller.util;

import java.util.ArrayList;
import java.util.List;

import org.d2002.util.misc.Misc;
import org.eclipse.emf.common.notify.Adapter;
import org.eclipse.emf.common.notify.Notification;
import org.eclipse.emf.common.notify.impl.AdapterImpl;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.EStructuralFeature;
import org.eclipse.emf.ecore.impl.ENotificationImpl;
import org.eclipse.emf.ecore.impl.EObjectImpl;

/**
 * Keeps a cached value for feature featureID of an EMF object in step with other "mapped"
 * features. Reading recomputes the value from them. Writing pushes the value back into them. A
 * change fires a SET notification on the owning object for featureID.
 */
public abstract class DerivedFeature<E extends EObjectImpl, T> {

    /**
     * One watched pair: an object and one of its features.
     */
    class MappedFeature {

        EObject           eObject;
        EStructuralFeature feature;

        /**
         * get mapped feature Object value
         */
        Object getValue() {
            return eObject.eGet(feature);
        }

        /**
         * Set mapped feature object value
         */
        void setValue(Object value) {
            eObject.eSet(feature, value);
        }

    }

    /**
     * Writing mapped features fires the listener, which calls getValue, which could call setValue
     * again. This flag breaks that loop.
     */
    private boolean             modifyingValue = false; // To avoid cycling
    private T                   value;
    private E                   eObjectImpl;
    private int                 featureID; 
    private List<MappedFeature> listMappedFeature = new ArrayList<MappedFeature>();
    private Adapter             listener;

    /**
     * construit un objet pour gérer une derived feature
     * 
     * @param eObjectImpl
     *            classe EObjectImpl contenant du featureID à gérer
     * @param featureID
     *            Feature ID
     */
    public DerivedFeature(E eObjectImpl, int featureID) {
        this.eObjectImpl = eObjectImpl;
        this.featureID = featureID;
    }

    public E getEObjectImpl() {
        return eObjectImpl;
    }

    /**
     * Méthode permettant de calculer la valeur de cette DF
     */
    protected abstract T computeDerivedValue();

    /**
     * Calcule à partir de la valeur de la DF la valeur des autres feature
     * @param value
     */
    protected abstract void computeMappedValues(T value);
    
    /**
     * Méthode qui sert à enregistrer les features qui servent à calculer la valeur de cette FD par un appel à {@code addMappedFeature}.
     */
    protected abstract void registerMappedFeature();

    /**
     * Runs once, on the first getValue or setValue. The listener must exist before
     * registerMappedFeature, because addMappedFeature attaches it to each object.
     */
    private void initializeMF() {
        if (listener == null) {
            listener = new AdapterImpl() {
                @Override
                public synchronized void notifyChanged(Notification notification) {
                    // Only SET events trigger a recompute; other event types are ignored. The
                    // first matching pair triggers one recompute, then the loop stops.
                    if (notification.getEventType() == Notification.SET) {
                        for (MappedFeature mf : listMappedFeature) {
                            if (mf.eObject.equals(notification.getNotifier())) {
                                if (mf.feature.equals(notification.getFeature())) {
                                    getValue();
                                    return;
                                }
                            }
                        }
                    }
                }
            };
            registerMappedFeature();
        }
    }

    protected void addMappedFeature(EObject eObject, EStructuralFeature feature) {
        final MappedFeature mf = new MappedFeature();
        mf.eObject = eObject;
        mf.feature = feature;
        listMappedFeature.add(mf);
        // Each object gets the shared listener at most once, even when several of its features are
        // mapped.
        if (!eObject.eAdapters().contains(listener)) {
            eObject.eAdapters().add(listener);
        }
    }

    /**
     * supprime les adapters posés sur les features mappées à partir de la méthode {@code addMappedFeature}.
     * Cette méthode peut permettre de libérer les listeners posés sur les features
     */
    public void dispose() {
        // Only detaches the listener. The list of mapped features and the listener itself are
        // kept.
        for (MappedFeature mf : listMappedFeature) {
            mf.eObject.eAdapters().remove(listener);
        }
    }

    public T getValue() {
        initializeMF();
        // While an update is running, the cached value is returned without recomputing.
        if (!modifyingValue) {
            T newValue = computeDerivedValue();
            if (!Misc.equalsNullObject(newValue, value)) {
                // The flag is set first so setValue skips computeMappedValues. A value derived
                // from the mapped features is therefore only stored and notified, never written
                // back to them.
                modifyingValue = true;
                setValue(newValue);
                modifyingValue = false;
            }
        }
        return value;
    }
    
    public void setValue(T newValue) {
        initializeMF();
        T oldValue = value;
        value = newValue;
        // Only an outside write is pushed to the mapped features. The flag is cleared before any
        // failure is rethrown wrapped in an Error.
        if (!modifyingValue) {
            modifyingValue = true;
            try {
                computeMappedValues(value);
                modifyingValue = false;
            } catch (Throwable e) {
                modifyingValue = false;
                throw new Error(e);
            }
        }
        // The notification is sent whenever listeners exist, even if the old and new values are
        // equal.
        if (eObjectImpl.eNotificationRequired()) {
            eObjectImpl.eNotify(new ENotificationImpl(eObjectImpl, Notification.SET, featureID, oldValue, value));
        }
    }

}
