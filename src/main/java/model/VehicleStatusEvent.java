package model;

/** A change of the Mensa link: connecting, connected to the antenna, ready (challenge done), disconnected. */
public final class VehicleStatusEvent {
    public boolean connecting;
    public boolean connected;
    public boolean ready;
    public boolean disconnected;
}
