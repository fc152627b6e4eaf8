/*
 * RxJava mapper that, given a CommandResult, switches to the single returned by
 * KaasController.getEnableImmobilizer(); the incoming result is not forwarded.
 */
package app.bluetooth.callbacks;

import com.continental.kaas.library.external.CommandResult;

import io.reactivex.SingleSource;
import io.reactivex.functions.Function;

public final class CommandResultMapper implements Function<CommandResult, SingleSource<CommandResult>> {
    @Override
    public final SingleSource<CommandResult> apply(CommandResult obj) {
        CommandResult commandResult = obj;
        return KaasController.getEnableImmobilizer();
    }
}
