package app.bluetooth.callbacks;

import com.continental.kaas.library.external.CommandResult;

import zb.n_2;

/**
 * Output is always KaasController.getEnableImmobilizer(), whatever CommandResult comes in.
 */
public final class CommandResultMapper implements n_2 {
    @Override
    public final Object apply(Object obj) {
        CommandResult commandResult = (CommandResult) obj;
        return KaasController.getEnableImmobilizer();
    }
}
