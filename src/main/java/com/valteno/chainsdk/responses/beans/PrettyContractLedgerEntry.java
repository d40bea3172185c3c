package com.valteno.chainsdk.responses.beans;

/**
 * A ledger entry of a contract transaction; the same keys as LedgerEntry.
 */
public class PrettyContractLedgerEntry extends LedgerEntry {
}
