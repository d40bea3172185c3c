package com.valteno.chainsdk.stubs;

import com.alibaba.fastjson.JSON;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.googlecode.jsonrpc4j.ErrorResolver;
import com.googlecode.jsonrpc4j.JsonRpcBasicServer;
import com.googlecode.jsonrpc4j.StreamServer;
import com.valteno.chainsdk.responses.BlockchainInfo;
import com.valteno.chainsdk.responses.CallContractResponse;
import com.valteno.chainsdk.responses.PrettyContractTransaction;
import com.valteno.chainsdk.responses.beans.AssetUnit;
import com.valteno.chainsdk.responses.beans.CallContractTrxInfo;
import com.valteno.chainsdk.responses.beans.LedgerEntry;
import com.valteno.chainsdk.responses.beans.PrettyContractLedgerEntry;

import java.net.InetAddress;
import java.net.ServerSocket;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;
import java.util.stream.Collectors;

/**
 * Stand-in for the chain node, not the real one: a JSON-RPC server over TCP on 127.0.0.1 that runs
 * one token contract in memory, for the tests and the example. Each public method answers the RPC
 * of its name; each call_contract makes a new block. A refused call answers an error whose message
 * says why.
 */
public class ChainNodeStub {
    private static final int CONTRACT_TRX_TYPE = 14;
    private static final long FEE = 1;
    private static final long HOUR_MILLIS = 3600 * 1000L;

    private final DateFormat timeFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
    private final String rpcUser;
    private final String rpcPassword;
    private final String contractAddress;
    private final String admin;
    private final String tokenName;
    private final String tokenSymbol;
    private final long precision;
    private final long totalSupply;
    private String state = "COMMON";
    private boolean allowLock;
    // Free balances, in the order the accounts were first seen.
    private final Map<String, Long> balances = new LinkedHashMap<>();
    // account to {amount, unlockBlockNumber}
    private final Map<String, long[]> locks = new HashMap<>();
    // blocks.get(n - 1) is the time of block n; block 1 is made at start.
    private final List<Date> blocks = new ArrayList<>();
    private final List<PrettyContractTransaction> transactions = new ArrayList<>();

    public ChainNodeStub(String rpcUser, String rpcPassword, String contractAddress, String admin,
                         String tokenName, String tokenSymbol, long precision, long totalSupply) {
        this.rpcUser = rpcUser;
        this.rpcPassword = rpcPassword;
        this.contractAddress = contractAddress;
        this.admin = admin;
        this.tokenName = tokenName;
        this.tokenSymbol = tokenSymbol;
        this.precision = precision;
        this.totalSupply = totalSupply;
        timeFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
        balances.put(admin, totalSupply);
        blocks.add(new Date());
    }

    /**
     * Serves the node on the socket until the returned server is stopped.
     */
    public static StreamServer serve(ServerSocket serverSocket, ChainNodeStub node) {
        ObjectMapper mapper = new ObjectMapper();
        mapper.setDateFormat(node.timeFormat);
        JsonRpcBasicServer rpcServer = new JsonRpcBasicServer(mapper, node);
        rpcServer.setErrorResolver((t, method, arguments) -> new ErrorResolver.JsonError(-32000, t.getMessage(), null));
        StreamServer server = new StreamServer(rpcServer, 8, serverSocket);
        server.start();
        return server;
    }

    /**
     * Args: port rpcUser rpcPassword contractAddress admin tokenName tokenSymbol precision totalSupply
     */
    public static void main(String[] args) throws Exception {
        ServerSocket serverSocket = new ServerSocket(Integer.parseInt(args[0]), 50, InetAddress.getLoopbackAddress());
        serve(serverSocket, new ChainNodeStub(args[1], args[2], args[3], args[4], args[5], args[6],
                Long.parseLong(args[7]), Long.parseLong(args[8])));
        System.out.println("chain node stand-in listening on 127.0.0.1:" + serverSocket.getLocalPort());
        Thread.currentThread().join();
    }

    public boolean login(String user, String password) {
        return rpcUser.equals(user) && rpcPassword.equals(password);
    }

    public synchronized BlockchainInfo info() {
        BlockchainInfo info = new BlockchainInfo();
        info.setBlockchain_head_block_num(blocks.size());
        info.setBlockchain_head_block_time(timeFormat.format(blocks.get(blocks.size() - 1)));
        return info;
    }

    public synchronized String call_contract_offline(String contract, String caller, String method, String params,
                                                     String assetSymbol, int feeLimit) {
        requireContract(contract);
        switch (method) {
            case "state": return state;
            case "tokenName": return tokenName;
            case "tokenSymbol": return tokenSymbol;
            case "precision": return String.valueOf(precision);
            case "admin": return admin;
            case "totalSupply": return String.valueOf(totalSupply);
            case "isAllowLock": return String.valueOf(allowLock);
            case "balanceOf": return String.valueOf(balances.getOrDefault(params, 0L));
            case "lockedBalanceOf":
                long[] lock = locks.getOrDefault(params, new long[2]);
                return lock[0] + "," + lock[1];
            case "users":
                String[] limitOffset = params.split(",");
                List<String> users = new ArrayList<>(balances.keySet());
                int from = Math.min(Integer.parseInt(limitOffset[1]), users.size());
                int to = Math.min(from + Integer.parseInt(limitOffset[0]), users.size());
                return JSON.toJSONString(users.subList(from, to));
            default: throw new IllegalArgumentException("unknown contract method " + method);
        }
    }

    public synchronized CallContractResponse call_contract(String contract, String caller, String method, String params,
                                                           String assetSymbol, int feeLimit) {
        requireContract(contract);
        require(feeLimit >= FEE, "fee limit " + feeLimit + " is below the fee " + FEE);
        String[] args = params.split(",");
        List<LedgerEntry> moved = new ArrayList<>();
        switch (method) {
            case "transfer":
                require(state.equals("COMMON"), "token is " + state);
                long amount = Long.parseLong(args[1]);
                require(amount > 0, "amount must be above 0");
                debit(caller, amount);
                balances.merge(args[0], amount, Long::sum);
                moved.add(ledgerEntry(new LedgerEntry(), caller, args[0], amount));
                break;
            case "pause":
                requireAdmin(caller);
                require(state.equals("COMMON"), "cannot pause a token that is " + state);
                state = "PAUSED";
                break;
            case "resume":
                requireAdmin(caller);
                require(state.equals("PAUSED"), "cannot resume a token that is " + state);
                state = "COMMON";
                break;
            case "openAllowLock":
                requireAdmin(caller);
                allowLock = true;
                break;
            case "lock":
                require(allowLock, "locking balances is not allowed");
                amount = Long.parseLong(args[0]);
                debit(caller, amount);
                long[] lock = locks.computeIfAbsent(caller, account -> new long[2]);
                lock[0] += amount;
                lock[1] = Long.parseLong(args[1]);
                break;
            case "unlock":
                long unlockBlockNumber = locks.getOrDefault(caller, new long[2])[1];
                require(blocks.size() >= unlockBlockNumber, "unlock block " + unlockBlockNumber + " is not reached");
                release(caller);
                break;
            case "forceUnlock":
                requireAdmin(caller);
                release(params);
                break;
            default: throw new IllegalArgumentException("unknown contract method " + method);
        }
        return newBlock(caller, method, params, moved);
    }

    public synchronized List<PrettyContractTransaction> blockchain_list_contract_transaction_history(
            long fromBlockNumber, int blockCount, String contract, int trxType, String method) {
        return transactions.stream()
                .filter(t -> t.getBlock_num() >= fromBlockNumber && t.getBlock_num() < fromBlockNumber + blockCount
                        && t.getContract_address().equals(contract) && t.getTrx_type() == trxType
                        && t.getMethod().equals(method))
                .collect(Collectors.toList());
    }

    public synchronized PrettyContractTransaction blockchain_get_pretty_contract_transaction(String trxId) {
        return transactions.stream().filter(t -> t.getResult_trx_id().equals(trxId)).findFirst()
                .orElseThrow(() -> new IllegalArgumentException("unknown transaction " + trxId));
    }

    private CallContractResponse newBlock(String caller, String method, String params, List<LedgerEntry> moved) {
        Date now = new Date();
        Date expiration = new Date(now.getTime() + HOUR_MILLIS);
        blocks.add(now);
        String trxId = String.format("%040x", blocks.size());

        CallContractTrxInfo trx = new CallContractTrxInfo();
        trx.setExpiration(timeFormat.format(expiration));
        trx.setContract_address(contractAddress);
        trx.setMethod(method);
        trx.setParams(params);
        CallContractResponse response = new CallContractResponse();
        response.setEntry_id(trxId);
        response.setBlock_num(blocks.size());
        response.setIs_confirmed(true);
        response.setTrx(trx);
        response.setLedger_entries(moved);
        response.setFee(assetUnit(FEE));
        response.setCreated_time(timeFormat.format(now));
        response.setReceived_time(timeFormat.format(now));

        PrettyContractTransaction transaction = new PrettyContractTransaction();
        transaction.setResult_trx_id(trxId);
        transaction.setOrig_trx_id(trxId);
        transaction.setBlock_num(blocks.size());
        transaction.setTrx_type(CONTRACT_TRX_TYPE);
        transaction.setContract_address(contractAddress);
        transaction.setMethod(method);
        transaction.setParams(params);
        transaction.setIs_completed(true);
        // The caller pays the fee into the contract.
        transaction.setTo_contract_ledger_entry(ledgerEntry(new PrettyContractLedgerEntry(), caller, contractAddress, FEE));
        transaction.setFrom_contract_ledger_entries(Collections.emptyList());
        transaction.setTimestamp(now);
        transaction.setExpiration_timestamp(expiration);
        transactions.add(transaction);
        return response;
    }

    private void debit(String account, long amount) {
        long free = balances.getOrDefault(account, 0L);
        require(free >= amount, "balance " + free + " of " + account + " is below " + amount);
        balances.put(account, free - amount);
    }

    private void release(String account) {
        long[] lock = locks.remove(account);
        if (lock != null) {
            balances.merge(account, lock[0], Long::sum);
        }
    }

    private void requireContract(String contract) {
        require(contractAddress.equals(contract), "no contract " + contract);
    }

    private void requireAdmin(String caller) {
        require(admin.equals(caller), caller + " is not the admin");
    }

    private static void require(boolean condition, String reason) {
        if (!condition) {
            throw new IllegalStateException(reason);
        }
    }

    private static <T extends LedgerEntry> T ledgerEntry(T entry, String from, String to, long amount) {
        entry.setFrom_account(from);
        entry.setTo_account(to);
        entry.setAmount(assetUnit(amount));
        return entry;
    }

    private static AssetUnit assetUnit(long amount) {
        AssetUnit unit = new AssetUnit();
        unit.setAmount(amount);
        return unit;
    }
}
