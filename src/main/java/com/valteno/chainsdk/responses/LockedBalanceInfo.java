/*
 * Holds an amount and a block number, both longs, as a plain bean with accessors and a toString;
 * fields never set read as 0.
 */
package com.valteno.chainsdk.responses;

public class LockedBalanceInfo {
    private long amount;    // 锁定数量
    private long unlockBlockNumber; // 解锁区块高度

    public long getAmount() {
        return amount;
    }

    public void setAmount(long amount) {
        this.amount = amount;
    }

    public long getUnlockBlockNumber() {
        return unlockBlockNumber;
    }

    public void setUnlockBlockNumber(long unlockBlockNumber) {
        this.unlockBlockNumber = unlockBlockNumber;
    }

    /**
     * Prints both numbers bare, e.g. LockedBalanceInfo{amount=5, unlockBlockNumber=100}.
     */
    @Override
    public String toString() {
        return "LockedBalanceInfo{" +
                "amount=" + amount +
                ", unlockBlockNumber=" + unlockBlockNumber +
                '}';
    }
}
