/*
 * Holds the French user-facing texts of the DCC module as public static fields. They cover error
 * messages for activating, powering and deactivating the command station and for changing decoder
 * speed, direction and function state, labels for the activation and power controls and the MyCube
 * actions, and display names for the command station's states.
 */
package org.d2002.mytrain.cube.dcc;

/**
 * The fields are static but not final, so any code can assign a new text at runtime, and readers
 * see whatever value is current when they access the field.
 */
public class Strings {

    // Error messages
    public static String unableToActivateCommandStation    = "Impossible d'activer la centrale de commandement";
    public static String unableToDeactivateCommandStation  = "Impossible de désactiver la centrale de commandement";
    public static String unableToDeactivateSPROG           = "Impossible de désactiver correctement le SPROG";
    public static String unableToPowerOnCommandStation     = "Impossible d'allumer l'alimentation de la voie";
    public static String unableToPowerOffCommandStation    = "Impossible d'éteindre l'alimentation de la voie";
    /**
     * Kept separate from unableToPowerOffCommandStation because it reports a power-off failure
     * that occurs while deactivating the station, not a plain power-off request.
     */
    public static String unableToPowerOffOnDeactivate      = "Impossible d'éteindre l'alimentation de la voie avant de désactiver la centrale de commandement";
    public static String unableToSetDecoderSpeedAndDirection = "Impossible de modifier la vitesse et la direction du décodeur";
    public static String unableToSetDecoderFunctionState     = "Impossible de modifier l'état des fonctions du décodeur";
    /**
     * Reported when an operation is requested while the command station is in a state that does
     * not allow it.
     */
    public static String invalidCommandStationState        = "Etat de la centrale de commandement incorrect pour cette opération";
    public static String commandStationProxyNotInitialized = "Serveur d'access à la centrale de commandement non initialisé";
    
    public static String activate                          = "Activation";
    public static String power                             = "Alimentation";

    public static String changeCSState        = "Changer l'état du MyCube";
    public static String turnOnDCC            = "Allumer DCC";
    public static String turnOffDCC           = "Eteindre DCC";
    public static String shutdownMyCube       = "Eteindre MyCube";
    
	public static String unableToCreateCommandStationController
									          = "Impossible de creer un controller de centrale";

    // Command station state labels
    public static String neverProgrammed                  = "jamais programmée";
    /**
     * State display labels; overload is shown as a short circuit and service as programming, so
     * the field names and the displayed wording differ.
     */
    public static String deactivated                      = "Deactivée";
    public static String powerOff                         = "Hors tension";
    public static String powerOn                          = "Sous tension";
    public static String overload                         = "Court-circuit";
    public static String service                          = "Programmation";
    public static String activating                       = "En cours d'activation";
    
    public static String noAlarm                          = "Pas d'alarme";

}
