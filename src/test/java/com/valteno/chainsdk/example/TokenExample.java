package com.valteno.chainsdk.example;

import com.valteno.chainsdk.client.ChainApiClient;
import com.valteno.chainsdk.responses.PrettyContractTransaction;
import com.valteno.chainsdk.services.TokenApiService;

import java.net.URI;

/**
 * Example caller. Args: nodeUri (tcp://user:password@127.0.0.1:PORT) contractAddress callerAccount
 * receiverAccount. Transfers one whole token from the caller to the receiver.
 */
public class TokenExample {
    public static void main(String[] args) throws Exception {
        String contract = args[1];
        String caller = args[2];
        String receiver = args[3];
        try (ChainApiClient client = new ChainApiClient(URI.create(args[0]), "COIN")) {
            client.connect();
            client.login();
            System.out.println("connected to " + client.getApiUrl() + ": " + client.callInfo());

            TokenApiService token = new TokenApiService(client, caller);
            long precision = token.queryPrecision(contract);
            System.out.println("token " + token.queryTokenName(contract) + " (" + token.queryTokenSymbol(contract)
                    + "), precision " + precision + ", total supply " + token.queryTotalSupply(contract)
                    + ", admin " + token.queryAdmin(contract) + ", state " + token.queryState(contract)
                    + ", locks allowed " + token.queryIsAllowLock(contract));

            long amount = (long) Math.pow(10, precision);
            System.out.println("transfer: " + token.transfer(contract, receiver, amount, 10));
            System.out.println("balance of " + caller + ": " + token.balanceOf(contract, caller));
            System.out.println("balance of " + receiver + ": " + token.balanceOf(contract, receiver));
            System.out.println("users: " + token.getUsers(contract, 10, 0));

            long headBlock = client.callInfo().getBlockchain_head_block_num();
            for (PrettyContractTransaction transfer : token.getTokenTransferHistory(contract, 1, (int) headBlock, caller)) {
                System.out.println("transfer in block " + transfer.getBlock_num() + " from "
                        + transfer.getFromAccountAddress() + ": " + transfer.getParams());
            }
        }
    }
}
