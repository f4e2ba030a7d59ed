/*
 * Assigns each NetworkInfo.State a case number from 1 to 6 indexed by ordinal, so a switch over
 * the connection state stays stable whatever ordinals the enum has.
 */
package app.util;

import android.net.NetworkInfo;

public final class NetworkStateSwitchMap {
    /**
     * Sized to the enum's value count when the class loads. Any state left unassigned keeps 0 and
     * matches no case.
     */
    public static final int[] $SwitchMap$android$net$NetworkInfo$State = new int[NetworkInfo.State.values().length];

    static {
        $SwitchMap$android$net$NetworkInfo$State[NetworkInfo.State.CONNECTED.ordinal()] = 1;
        $SwitchMap$android$net$NetworkInfo$State[NetworkInfo.State.CONNECTING.ordinal()] = 2;
        $SwitchMap$android$net$NetworkInfo$State[NetworkInfo.State.DISCONNECTED.ordinal()] = 3;
        $SwitchMap$android$net$NetworkInfo$State[NetworkInfo.State.DISCONNECTING.ordinal()] = 4;
        $SwitchMap$android$net$NetworkInfo$State[NetworkInfo.State.SUSPENDED.ordinal()] = 5;
        $SwitchMap$android$net$NetworkInfo$State[NetworkInfo.State.UNKNOWN.ordinal()] = 6;
    }
}
