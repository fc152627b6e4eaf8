package model;

/**
 * One answer of the Mensa key: the payload, its two status bytes (0, 0 = success), the vehicle
 * state it reports, and the signed synthesis (encodedInfo + signature) the server takes.
 */
public final class BleResponseInfo {
    public byte[] data;
    public byte[] status;
    public byte[] encodedInfo;
    public byte[] signature;
    public boolean isAccessGranted;
    public boolean isEngineON;
    public boolean isEvoConnectGsmConnected;
    public boolean isFrontDriverDoorOpen;
    public boolean isLockedAndArmed;
    public boolean isFrontPassengerDoorOpen;
    public boolean isGasDoorOpen;
    public boolean isRearDriverDoorOpen;
    public boolean isRearPassengerDoorOpen;
    public boolean isTrunkOpen;
}
