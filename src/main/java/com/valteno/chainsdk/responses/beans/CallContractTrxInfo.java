package com.valteno.chainsdk.responses.beans;

/**
 * The transaction that call_contract sent: the contract call it carries and when it expires.
 * The expiration stays as the server's string.
 */
public class CallContractTrxInfo {
    private String expiration;

    private String contract_address;

    private String method;

    private String params;

    public String getExpiration() {
        return expiration;
    }

    public void setExpiration(String expiration) {
        this.expiration = expiration;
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

    @Override
    public String toString() {
        return "CallContractTrxInfo{" +
                "expiration='" + expiration + '\'' +
                ", contract_address='" + contract_address + '\'' +
                ", method='" + method + '\'' +
                ", params='" + params + '\'' +
                '}';
    }
}
