/*
 * RxJava mapper that turns each SessionRequest into the single from
 * KaasController.requestSessionAuthentication; in a flatMap, the resulting
 * ContinentalClientSession takes the request's place downstream.
 */
package app.bluetooth.callbacks;

import com.continental.kaas.library.external.SessionRequest;

import continentalmodel.ContinentalClientSession;
import io.reactivex.SingleSource;
import io.reactivex.functions.Function;

public final class SessionRequestMapper implements Function<SessionRequest, SingleSource<ContinentalClientSession>> {
    @Override
    public final SingleSource<ContinentalClientSession> apply(SessionRequest obj) {
        return KaasController.requestSessionAuthentication(obj);
    }
}
