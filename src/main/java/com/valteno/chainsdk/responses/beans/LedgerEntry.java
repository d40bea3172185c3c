package com.valteno.chainsdk.responses.beans;

/**
 * One movement of an amount from one account to another.
 */
public class LedgerEntry {
    private String from_account;

    private String to_account;

    private AssetUnit amount;

    public String getFrom_account() {
        return from_account;
    }

    public void setFrom_account(String from_account) {
        this.from_account = from_account;
    }

    public String getTo_account() {
        return to_account;
    }

    public void setTo_account(String to_account) {
        this.to_account = to_account;
    }

    public AssetUnit getAmount() {
        return amount;
    }

    public void setAmount(AssetUnit amount) {
        this.amount = amount;
    }

    @Override
    public String toString() {
        return getClass().getSimpleName() + "{" +
                "from_account='" + from_account + '\'' +
                ", to_account='" + to_account + '\'' +
                ", amount=" + amount +
                '}';
    }
}
