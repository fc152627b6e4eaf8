package model;

/** A failure on the Mensa link: one of the BleErrorCode codes and, when the key answered, its answer. */
public final class BleErrorResponse {
    public int errorCode;
    public BleResponseInfo responseInfo;
}
