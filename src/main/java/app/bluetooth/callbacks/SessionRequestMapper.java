package app.bluetooth.callbacks;

import com.continental.kaas.library.external.SessionRequest;

import zb.n_2;

/**
 * Turns each SessionRequest into whatever KaasController.requestSessionAuthentication returns for
 * it.
 */
public final class SessionRequestMapper implements n_2 {
    @Override
    public final Object apply(Object obj) {
        return KaasController.requestSessionAuthentication((SessionRequest) obj);
    }
}
