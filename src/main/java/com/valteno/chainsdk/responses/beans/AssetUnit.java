package com.valteno.chainsdk.responses.beans;

/**
 * An amount of one asset, such as a call's fee.
 */
public class AssetUnit {
    private long amount;

    private int asset_id;

    public long getAmount() {
        return amount;
    }

    public void setAmount(long amount) {
        this.amount = amount;
    }

    public int getAsset_id() {
        return asset_id;
    }

    public void setAsset_id(int asset_id) {
        this.asset_id = asset_id;
    }

    @Override
    public String toString() {
        return "AssetUnit{" +
                "amount=" + amount +
                ", asset_id=" + asset_id +
                '}';
    }
}
