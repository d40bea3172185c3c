package com.valteno.chainsdk;

import com.fasterxml.jackson.databind.JsonNode;
import com.googlecode.jsonrpc4j.StreamServer;
import com.valteno.chainsdk.client.ChainApiClient;
import com.valteno.chainsdk.enums.TokenContractState;
import com.valteno.chainsdk.exceptions.ChainApiException;
import com.valteno.chainsdk.responses.CallContractResponse;
import com.valteno.chainsdk.responses.LockedBalanceInfo;
import com.valteno.chainsdk.responses.PrettyContractTransaction;
import com.valteno.chainsdk.services.TokenApiService;
import com.valteno.chainsdk.stubs.ChainNodeStub;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.URI;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.*;

/**
 * Each job of the library against the chain node stand-in, then the rules and errors they rest on.
 */
public class TokenJobsTest {
    private static final String CONTRACT = "CON1";
    private static final int FEE_LIMIT = 10;

    private StreamServer server;
    private int port;
    private ChainApiClient client;
    private TokenApiService admin;

    @Before
    public void startNodeAndLogIn() throws Exception {
        ServerSocket serverSocket = new ServerSocket(0, 50, InetAddress.getLoopbackAddress());
        port = serverSocket.getLocalPort();
        server = ChainNodeStub.serve(serverSocket,
                new ChainNodeStub("user", "p@ss", CONTRACT, "admin", "DemoToken", "DMT", 2, 1000));
        client = connect("user:p%40ss");
        client.login();
        admin = new TokenApiService(client, "admin");
    }

    @After
    public void stopNode() throws Exception {
        client.close();
        server.stop();
    }

    private ChainApiClient connect(String userInfo) throws ChainApiException {
        ChainApiClient newClient = new ChainApiClient(URI.create("tcp://" + userInfo + "@127.0.0.1:" + port), "COIN");
        newClient.connect();
        return newClient;
    }

    private static void assertRefused(String reason, ThrowingCall call) {
        try {
            call.run();
            fail("expected a ChainApiException: " + reason);
        } catch (ChainApiException e) {
            assertTrue(e.getMessage(), e.getMessage().contains(reason));
        }
    }

    private interface ThrowingCall {
        void run() throws ChainApiException;
    }

    @Test
    public void connectsAndLogsIn() throws Exception {
        assertEquals("tcp://127.0.0.1:" + port, client.getApiUrl());
        assertEquals(TokenContractState.COMMON, admin.queryState(CONTRACT));
    }

    @Test
    public void readsChainInfo() throws Exception {
        assertEquals(1, client.callInfo().getBlockchain_head_block_num());
        admin.pauseToken(CONTRACT, FEE_LIMIT);
        assertEquals(2, client.callInfo().getBlockchain_head_block_num());
        assertTrue(client.callInfo().getBlockchain_head_block_time().matches("\\d{4}-\\d\\d-\\d\\dT\\d\\d:\\d\\d:\\d\\d"));
    }

    @Test
    public void callsRpcAndContractByHand() throws Exception {
        CallContractResponse response = client.callContract(CONTRACT, "admin", "transfer", "bob,5", FEE_LIMIT);
        assertEquals(2, response.getBlock_num());
        assertEquals("transfer", response.getTrx().getMethod());
        assertEquals("bob", response.getLedger_entries().get(0).getTo_account());
        assertEquals(1, response.getFee().getAmount());
        assertEquals(5, client.callContractOffline(CONTRACT, "bob", "balanceOf", "bob").asLong());
        JsonNode info = client.callRpc("info", null, JsonNode.class);
        assertEquals(2, info.get("blockchain_head_block_num").asLong());
    }

    @Test
    public void readsTokenStateAndFacts() throws Exception {
        assertEquals(TokenContractState.COMMON, admin.queryState(CONTRACT));
        assertEquals("DemoToken", admin.queryTokenName(CONTRACT));
        assertEquals("DMT", admin.queryTokenSymbol(CONTRACT));
        assertEquals(2, admin.queryPrecision(CONTRACT));
        assertEquals("admin", admin.queryAdmin(CONTRACT));
        assertEquals(1000, admin.queryTotalSupply(CONTRACT));
        assertFalse(admin.queryIsAllowLock(CONTRACT));
    }

    @Test
    public void transfersAndReadsBalances() throws Exception {
        admin.transfer(CONTRACT, "bob", 300, FEE_LIMIT);
        assertEquals(700, admin.balanceOf(CONTRACT, "admin"));
        assertEquals(300, admin.balanceOf(CONTRACT, "bob"));
        assertEquals(0, admin.balanceOf(CONTRACT, "nobody"));
    }

    @Test
    public void pagesUsersByLimitAndOffset() throws Exception {
        admin.transfer(CONTRACT, "bob", 1, FEE_LIMIT);
        admin.transfer(CONTRACT, "carol", 1, FEE_LIMIT);
        assertEquals(Arrays.asList("admin", "bob", "carol"), admin.getUsers(CONTRACT, 10, 0));
        assertEquals(Arrays.asList("bob"), admin.getUsers(CONTRACT, 1, 1));
        assertEquals(Arrays.asList(), admin.getUsers(CONTRACT, 5, 3));
    }

    @Test
    public void pausesAndResumesAndRefusesTransfersWhilePaused() throws Exception {
        admin.pauseToken(CONTRACT, FEE_LIMIT);
        assertEquals(TokenContractState.PAUSED, admin.queryState(CONTRACT));
        assertRefused("token is PAUSED", () -> admin.transfer(CONTRACT, "bob", 1, FEE_LIMIT));
        admin.resumeToken(CONTRACT, FEE_LIMIT);
        assertEquals(TokenContractState.COMMON, admin.queryState(CONTRACT));
        admin.transfer(CONTRACT, "bob", 1, FEE_LIMIT);
    }

    @Test
    public void refusesATransferAboveTheBalance() {
        TokenApiService bob = new TokenApiService(client, "bob");
        assertRefused("balance 0 of bob is below 5", () -> bob.transfer(CONTRACT, "admin", 5, FEE_LIMIT));
    }

    @Test
    public void locksAndForcesAnUnlock() throws Exception {
        admin.openAllowLock(CONTRACT, FEE_LIMIT);
        assertTrue(admin.queryIsAllowLock(CONTRACT));
        admin.lockMyTokenBalance(CONTRACT, 400, 100, FEE_LIMIT);
        LockedBalanceInfo locked = admin.lockedBalanceOf(CONTRACT, "admin");
        assertEquals(400, locked.getAmount());
        assertEquals(100, locked.getUnlockBlockNumber());
        assertEquals(600, admin.balanceOf(CONTRACT, "admin"));
        admin.forceUnlockUserTokenBalance(CONTRACT, "admin", FEE_LIMIT);
        assertEquals(0, admin.lockedBalanceOf(CONTRACT, "admin").getAmount());
        assertEquals(1000, admin.balanceOf(CONTRACT, "admin"));
    }

    @Test
    public void unlocksOnlyOnceTheUnlockBlockIsReached() throws Exception {
        admin.openAllowLock(CONTRACT, FEE_LIMIT);
        admin.lockMyTokenBalance(CONTRACT, 400, 5, FEE_LIMIT);
        assertRefused("unlock block 5 is not reached", () -> admin.unlockMyTokenBalance(CONTRACT, FEE_LIMIT));
        admin.transfer(CONTRACT, "bob", 1, FEE_LIMIT);
        admin.transfer(CONTRACT, "bob", 1, FEE_LIMIT);
        admin.unlockMyTokenBalance(CONTRACT, FEE_LIMIT);
        assertEquals(998, admin.balanceOf(CONTRACT, "admin"));
    }

    @Test
    public void listsTransfersWithTheirSenders() throws Exception {
        admin.transfer(CONTRACT, "bob", 300, FEE_LIMIT);
        new TokenApiService(client, "bob").transfer(CONTRACT, "admin", 100, FEE_LIMIT);
        admin.pauseToken(CONTRACT, FEE_LIMIT);
        List<PrettyContractTransaction> history = admin.getTokenTransferHistory(CONTRACT, 1, 10, "admin");
        assertEquals(1, history.size());
        assertEquals("admin", history.get(0).getFromAccountAddress());
        assertEquals("bob,300", history.get(0).getParams());
        assertEquals(2, history.get(0).getBlock_num());
        assertEquals("admin,100", admin.getTokenTransferHistory(CONTRACT, 1, 10, "bob").get(0).getParams());
        assertEquals(2, admin.getTokenTransferHistory(CONTRACT, 1, 10, null).size());
    }

    @Test
    public void reportsClientErrors() throws Exception {
        try (ChainApiClient refused = connect("user:wrong")) {
            assertRefused("login failed", refused::login);
        }
        ChainApiClient unconnected = new ChainApiClient(URI.create("tcp://user:secret@127.0.0.1:" + port), "COIN");
        assertRefused("not connected to server", unconnected::login);
        ServerSocket closed = new ServerSocket(0, 50, InetAddress.getLoopbackAddress());
        closed.close();
        assertRefused("Connection refused", () -> new ChainApiClient(
                URI.create("tcp://127.0.0.1:" + closed.getLocalPort()), "COIN").connect());
    }
}
