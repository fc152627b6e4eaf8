/*
 * Declares a sink for named events, each sent with a map of properties.
 */
package app.device;

import java.util.Map;

public interface EventSender {
    void send(String event, Map<String, Object> properties);
}
