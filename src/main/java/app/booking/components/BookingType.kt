package app.booking.components

/** Which end of a booking a map section shows. */
enum class BookingType {
    PICK_UP,
    DROP_OFF,
}
