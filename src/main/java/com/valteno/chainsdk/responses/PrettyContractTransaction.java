/*
 * Plain bean with fields named for a contract transaction: result and original transaction ids,
 * block number and position, contract address, method and params, ledger entries to and from the
 * contract, two timestamps, error text and a reserved list. Its snake_case accessor names map to
 * snake_case JSON keys under Jackson's bean naming, while fromAccountAddress keeps camelCase. It
 * only stores values, with no checks and no derived state, and toString prints every field.
 */
package com.valteno.chainsdk.responses;

import com.valteno.chainsdk.responses.beans.PrettyContractLedgerEntry;

import java.util.Date;
import java.util.List;

public class PrettyContractTransaction {

    private String result_trx_id;

    private String orig_trx_id;

    /**
     * A long here, whereas CallContractResponse stores its block_num as an int.
     */
    private long block_num;

    /**
     * Like block_num, these ints default to 0 when their key is absent.
     */
    private int block_position;

    private int trx_type;

    private String contract_address;

    private String method;

    private String params;

    /**
     * Boxed Boolean, so an absent or null value stays null and is distinct from false; callers
     * that unbox it must handle null.
     */
    private Boolean is_completed;

    private PrettyContractLedgerEntry to_contract_ledger_entry;

    /**
     * Null when absent; otherwise one entry per element of the JSON array, in the same order.
     */
    private List<PrettyContractLedgerEntry> from_contract_ledger_entries;

    /**
     * Both dates print through Date.toString, which uses the JVM's default time zone.
     */
    private Date timestamp;

    private Date expiration_timestamp;

    private String error;

    private List<String> reserved;

    // 额外添加字段
    private String fromAccountAddress;

    public String getResult_trx_id() {
        return result_trx_id;
    }

    public void setResult_trx_id(String result_trx_id) {
        this.result_trx_id = result_trx_id;
    }

    public String getOrig_trx_id() {
        return orig_trx_id;
    }

    public void setOrig_trx_id(String orig_trx_id) {
        this.orig_trx_id = orig_trx_id;
    }

    public long getBlock_num() {
        return block_num;
    }

    public void setBlock_num(long block_num) {
        this.block_num = block_num;
    }

    public int getBlock_position() {
        return block_position;
    }

    public void setBlock_position(int block_position) {
        this.block_position = block_position;
    }

    public int getTrx_type() {
        return trx_type;
    }

    public void setTrx_type(int trx_type) {
        this.trx_type = trx_type;
    }

    public String getContract_address() {
        return contract_address;
    }

    public void setContract_address(String contract_address) {
        this.contract_address = contract_address;
    }

    public String getMethod() {
        return method;
    }

    public void setMethod(String method) {
        this.method = method;
    }

    public String getParams() {
        return params;
    }

    public void setParams(String params) {
        this.params = params;
    }

    /**
     * Its camelCase name maps to the key fromAccountAddress, unlike the snake_case keys of every
     * other property.
     */
    public String getFromAccountAddress() {
        return fromAccountAddress;
    }

    public void setFromAccountAddress(String fromAccountAddress) {
        this.fromAccountAddress = fromAccountAddress;
    }

    /**
     * Returns the stored Boolean unchanged, possibly null.
     */
    public Boolean getIs_completed() {
        return is_completed;
    }

    public void setIs_completed(Boolean is_completed) {
        this.is_completed = is_completed;
    }

    public PrettyContractLedgerEntry getTo_contract_ledger_entry() {
        return to_contract_ledger_entry;
    }

    public void setTo_contract_ledger_entry(PrettyContractLedgerEntry to_contract_ledger_entry) {
        this.to_contract_ledger_entry = to_contract_ledger_entry;
    }

    public List<PrettyContractLedgerEntry> getFrom_contract_ledger_entries() {
        return from_contract_ledger_entries;
    }

    public void setFrom_contract_ledger_entries(List<PrettyContractLedgerEntry> from_contract_ledger_entries) {
        this.from_contract_ledger_entries = from_contract_ledger_entries;
    }

    public Date getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(Date timestamp) {
        this.timestamp = timestamp;
    }

    public Date getExpiration_timestamp() {
        return expiration_timestamp;
    }

    public void setExpiration_timestamp(Date expiration_timestamp) {
        this.expiration_timestamp = expiration_timestamp;
    }

    public String getError() {
        return error;
    }

    public void setError(String error) {
        this.error = error;
    }

    public List<String> getReserved() {
        return reserved;
    }

    public void setReserved(List<String> reserved) {
        this.reserved = reserved;
    }

    /**
     * Quotes every String field, prints lists and the nested entry through their own toString, and
     * writes null as the word null, e.g. error='null' when error is unset.
     */
    @Override
    public String toString() {
        return "PrettyContractTransaction{" +
                "result_trx_id='" + result_trx_id + '\'' +
                ", orig_trx_id='" + orig_trx_id + '\'' +
                ", block_num=" + block_num +
                ", block_position=" + block_position +
                ", trx_type=" + trx_type +
                ", contract_address='" + contract_address + '\'' +
                ", method='" + method + '\'' +
                ", params='" + params + '\'' +
                ", is_completed=" + is_completed +
                ", to_contract_ledger_entry=" + to_contract_ledger_entry +
                ", from_contract_ledger_entries=" + from_contract_ledger_entries +
                ", timestamp=" + timestamp +
                ", expiration_timestamp=" + expiration_timestamp +
                ", error='" + error + '\'' +
                ", reserved=" + reserved +
                ", fromAccountAddress='" + fromAccountAddress + '\'' +
                '}';
    }
}
