/*
 * Names four token contract states; declaration order fixes each ordinal.
 */
package com.valteno.chainsdk.enums;

public enum TokenContractState {
    NOT_INITED,
    COMMON,
    PAUSED,
    STOPPED
}
