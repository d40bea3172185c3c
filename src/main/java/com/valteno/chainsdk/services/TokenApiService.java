/*
 * Wraps a token smart contract's calls behind typed Java methods, all sent through one
 * ChainApiClient. Read-only queries go through callContractOffline and turn the returned JSON node
 * into text, a long or a boolean. State-changing actions go through callContract with a fee limit
 * and return the client's response unchanged. Arguments with several values are packed into one
 * comma-joined string. Transfer history lists contract transactions over a block range by RPC,
 * then fetches each one's details to fill in the sender and filter on it.
 */
package com.valteno.chainsdk.services;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.valteno.chainsdk.client.ChainApiClient;
import com.valteno.chainsdk.enums.TokenContractState;
import com.valteno.chainsdk.exceptions.ChainApiException;
import com.valteno.chainsdk.responses.CallContractResponse;
import com.valteno.chainsdk.responses.LockedBalanceInfo;
import com.valteno.chainsdk.responses.PrettyContractTransaction;
import com.fasterxml.jackson.databind.JsonNode;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class TokenApiService{
    private final ChainApiClient client;
    /**
     * Sent as the caller of every contract call and query; the two history RPC calls do not use
     * it.
     */
    private String caller;

    public TokenApiService(ChainApiClient client, String caller) {
        this.client = client;
        this.caller = caller;
    }

    public TokenContractState queryState(String contractAddress) throws ChainApiException {
        // The contract reports its state as text. Any value other than the four known names raises
        // a ChainApiException rather than returning null.
        String res = client.callContractOffline(contractAddress, this.caller, "state", "").asText();
        switch(res) {
            case "NOT_INITED": return TokenContractState.NOT_INITED;
            case "COMMON": return TokenContractState.COMMON;
            case "PAUSED": return TokenContractState.PAUSED;
            case "STOPPED": return TokenContractState.STOPPED;
            default: throw new ChainApiException("unknown token contract state " + res);
        }
    }

    public String queryTokenName(String contractAddress) throws ChainApiException {
        return client.callContractOffline(contractAddress, this.caller, "tokenName", "").asText();
    }

    public String queryTokenSymbol(String contractAddress) throws ChainApiException {
        return client.callContractOffline(contractAddress, this.caller, "tokenSymbol", "").asText();
    }

    public long queryPrecision(String contractAddress) throws ChainApiException {
        return client.callContractOffline(contractAddress, this.caller, "precision", "").asLong();
    }

    public String queryAdmin(String contractAddress) throws ChainApiException {
        return client.callContractOffline(contractAddress, this.caller, "admin", "").asText();
    }

    public long queryTotalSupply(String contractAddress) throws ChainApiException {
        return client.callContractOffline(contractAddress, this.caller, "totalSupply", "").asLong();
    }

    public boolean queryIsAllowLock(String contractAddress) throws ChainApiException {
        return client.callContractOffline(contractAddress, this.caller, "isAllowLock", "").asBoolean();
    }

    public CallContractResponse openAllowLock(String contractAddress, int feeLimit) throws ChainApiException {
        // Like the other actions, this only passes feeLimit through and returns the client's
        // response without checking it.
        return client.callContract(contractAddress, this.caller, "openAllowLock", "", feeLimit);
    }

    public long balanceOf(String contractAddress, String accountAddress) throws ChainApiException {
        // The account address is the whole argument string, with no other parameters joined to it.
        return client.callContractOffline(contractAddress, this.caller, "balanceOf", accountAddress).asLong();
    }

    public LockedBalanceInfo lockedBalanceOf(String contractAddress, String accountAddress) throws ChainApiException {
        String resStr = client.callContractOffline(contractAddress, this.caller, "lockedBalanceOf", accountAddress).asText();
        // expected response: "amount,unlockBlockNumber"
        String[] splited = resStr.split(",");
        // A reply such as "1000,52000" gives amount 1000 and unlock block 52000. A reply with any
        // other number of comma-separated parts fails here, and a non-numeric part makes
        // Long.valueOf throw NumberFormatException.
        if(splited.length != 2) throw new ChainApiException("wrong response format of lockedBalanceOf: " + resStr);
        LockedBalanceInfo res = new LockedBalanceInfo();
        res.setAmount(Long.valueOf(splited[0]));
        res.setUnlockBlockNumber(Long.valueOf(splited[1]));
        return res;
    }

    public List<String> getUsers(String contractAddress, int limit, int offset) throws ChainApiException {
        // Paging is sent as one "limit,offset" string, so 20 and 40 become "20,40". The reply is
        // JSON array text, parsed into a list of strings.
        String usersJsonStr = client.callContractOffline(contractAddress, this.caller, "users", limit+","+offset).asText();
        return JSONArray.parseArray(usersJsonStr, String.class);
    }

    public CallContractResponse transfer(String contractAddress, String toAddress, long withPrecisionAmount, int feeLimit) throws ChainApiException {
        // The recipient and amount are sent as "toAddress,amount", so address X and amount 500
        // give "X,500".
        return client.callContract(contractAddress, this.caller, "transfer", toAddress+","+withPrecisionAmount, feeLimit);
    }

    public CallContractResponse pauseToken(String contractAddress, int feeLimit) throws ChainApiException {
        return client.callContract(contractAddress, this.caller, "pause", "", feeLimit);
    }

    public CallContractResponse resumeToken(String contractAddress, int feeLimit) throws ChainApiException {
        return client.callContract(contractAddress, this.caller, "resume", "", feeLimit);   
    }

    public CallContractResponse lockMyTokenBalance(String contractAddress, long withPrecisionAmount, long unlockBlockNumber, int feeLimit) throws ChainApiException {
        // The amount and unlock block are sent as "amount,block". For example, 300 and 90000 give
        // "300,90000".
        return client.callContract(contractAddress, this.caller, "lock", withPrecisionAmount+","+unlockBlockNumber, feeLimit);
    }

    public CallContractResponse unlockMyTokenBalance(String contractAddress, int feeLimit) throws ChainApiException {
        return client.callContract(contractAddress, this.caller, "unlock", "", feeLimit);
    }

    public CallContractResponse forceUnlockUserTokenBalance(String contractAddress, String userAddress, int feeLimit) throws ChainApiException {
        // The target user's address is the only argument. The contract's own rules decide whether
        // this caller may force the unlock.
        return client.callContract(contractAddress, this.caller, "forceUnlock", userAddress, feeLimit);
    }

    public List<PrettyContractTransaction> getTokenTransferHistory(String contractAddress, long fromBlockNumber, int queryBlockCount, String transferFromUserAddress) throws ChainApiException {
        // The RPC receives its parameters as an ordered list: start block, block count, contract
        // address, the fixed 14, then the method name "transfer".
        List<Object> rpcParams = new ArrayList<>();
        rpcParams.add(fromBlockNumber);
        rpcParams.add(queryBlockCount);
        rpcParams.add(contractAddress);
        rpcParams.add(14);
        rpcParams.add("transfer");
        JsonNode historyJson = client.callRpc("blockchain_list_contract_transaction_history", rpcParams, JsonNode.class);
        List<PrettyContractTransaction> transactions = JSON.parseArray(historyJson.toString(), PrettyContractTransaction.class);
        List<PrettyContractTransaction> resultTransactions = new ArrayList<>();
        // fetch the full details of each transaction to fill in the sender address
        for(PrettyContractTransaction transaction : transactions) {
            // Each listed transaction costs one extra RPC call, so the cost grows with the number
            // of transfers in the range. The detailed record, not the summary, is what gets
            // returned.
            PrettyContractTransaction detailTrx = client.callRpc("blockchain_get_pretty_contract_transaction", Arrays.asList(transaction.getResult_trx_id()), PrettyContractTransaction.class);
            // Without a ledger entry, fromAccountAddress keeps whatever the parsed detail holds.
            // If that is null and a sender filter is given, the equals check below drops the
            // transaction.
            if(detailTrx.getTo_contract_ledger_entry() != null) {
                detailTrx.setFromAccountAddress(detailTrx.getTo_contract_ledger_entry().getFrom_account());
            }
            // A null transferFromUserAddress keeps the transfers of every sender.
            if(transferFromUserAddress == null || transferFromUserAddress.equals(detailTrx.getFromAccountAddress())) {
                resultTransactions.add(detailTrx);
            }
        }
        // Matches keep the order in which the history RPC listed them.
        return resultTransactions;
    }
}
