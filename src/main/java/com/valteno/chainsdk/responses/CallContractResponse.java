/*
 * Holds the result of a call_contract request, which callContract asks callRpc to bind from the
 * JSON reply through jsonrpc4j's Jackson mapping. The accessor names keep their underscores, so
 * Jackson's bean naming maps each to a snake_case key, e.g. getEntry_id to entry_id. Transaction,
 * ledger entries and fee are nested beans bound the same way; the class only stores values and
 * checks none of them.
 */
package com.valteno.chainsdk.responses;

import com.valteno.chainsdk.responses.beans.AssetUnit;
import com.valteno.chainsdk.responses.beans.CallContractTrxInfo;
import com.valteno.chainsdk.responses.beans.LedgerEntry;

import java.util.List;

public class CallContractResponse {
    /**
     * Primitive int and boolean fields stay 0 or false when the reply omits their key, so an
     * absent key reads the same as a real zero or false.
     */
    private int index;

    private String entry_id;

    private int block_num;

    private boolean is_virtual;

    private boolean is_confirmed;

    private boolean is_market;

    private CallContractTrxInfo trx;

    /**
     * Null when the reply has no ledger_entries key; an empty JSON array gives an empty list.
     */
    private List<LedgerEntry> ledger_entries;

    private AssetUnit fee;

    /**
     * Both times stay as the server's text; nothing here parses them.
     */
    private String created_time;

    private String received_time;

    private List<String> extra_addresses;

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public String getEntry_id() {
        return entry_id;
    }

    public void setEntry_id(String entry_id) {
        this.entry_id = entry_id;
    }

    public int getBlock_num() {
        return block_num;
    }

    public void setBlock_num(int block_num) {
        this.block_num = block_num;
    }

    /**
     * The is prefix plus the field name makes Jackson see the property is_virtual, not
     * is_is_virtual; the same holds for is_confirmed and is_market.
     */
    public boolean isIs_virtual() {
        return is_virtual;
    }

    public void setIs_virtual(boolean is_virtual) {
        this.is_virtual = is_virtual;
    }

    public boolean isIs_confirmed() {
        return is_confirmed;
    }

    public void setIs_confirmed(boolean is_confirmed) {
        this.is_confirmed = is_confirmed;
    }

    public boolean isIs_market() {
        return is_market;
    }

    public void setIs_market(boolean is_market) {
        this.is_market = is_market;
    }

    public CallContractTrxInfo getTrx() {
        return trx;
    }

    public void setTrx(CallContractTrxInfo trx) {
        this.trx = trx;
    }

    public List<LedgerEntry> getLedger_entries() {
        return ledger_entries;
    }

    public void setLedger_entries(List<LedgerEntry> ledger_entries) {
        this.ledger_entries = ledger_entries;
    }

    public AssetUnit getFee() {
        return fee;
    }

    public void setFee(AssetUnit fee) {
        this.fee = fee;
    }

    public String getCreated_time() {
        return created_time;
    }

    public void setCreated_time(String created_time) {
        this.created_time = created_time;
    }

    public String getReceived_time() {
        return received_time;
    }

    public void setReceived_time(String received_time) {
        this.received_time = received_time;
    }

    public List<String> getExtra_addresses() {
        return extra_addresses;
    }

    public void setExtra_addresses(List<String> extra_addresses) {
        this.extra_addresses = extra_addresses;
    }

    /**
     * Only entry_id is quoted; the two time strings print bare, nested objects print through their
     * own toString, and null fields print as null.
     */
    @Override
    public String toString() {
        return "CallContractResponse{" +
                "index=" + index +
                ", entry_id='" + entry_id + '\'' +
                ", block_num=" + block_num +
                ", is_virtual=" + is_virtual +
                ", is_confirmed=" + is_confirmed +
                ", is_market=" + is_market +
                ", trx=" + trx +
                ", ledger_entries=" + ledger_entries +
                ", fee=" + fee +
                ", created_time=" + created_time +
                ", received_time=" + received_time +
                ", extra_addresses=" + extra_addresses +
                '}';
    }
}
