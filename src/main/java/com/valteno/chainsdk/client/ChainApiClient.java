/*
 * Talks JSON-RPC to a chain node over one raw TCP socket: jsonrpc4j writes each request to the
 * socket's output stream and reads the reply from its input stream. The constructor stores the URI
 * and asset symbol and takes credentials from the URI's user info. connect must run first, because
 * callRpc rejects calls while the socket is null. login then sends the credentials, and the
 * contract and info calls all go through callRpc, which turns every failure into
 * ChainApiException.
 */
package com.valteno.chainsdk.client;

import com.valteno.chainsdk.exceptions.ChainApiException;
import com.valteno.chainsdk.responses.BlockchainInfo;
import com.valteno.chainsdk.responses.CallContractResponse;
import com.fasterxml.jackson.databind.JsonNode;
import com.googlecode.jsonrpc4j.JsonRpcClient;
import com.googlecode.jsonrpc4j.JsonRpcClientException;

import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.Socket;
import java.net.URI;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ChainApiClient implements Closeable {
    private Logger logger = LoggerFactory.getLogger(ChainApiClient.class);
    private final URI apiUri;
    private final String assetSymbol;
    private final String rpcUsername;
    private final String rpcPassword;
    private Socket socket;
    private InputStream inputStream;
    private OutputStream outputStream;
    private JsonRpcClient client = new JsonRpcClient();

    public ChainApiClient(URI uri, String assetSymbol){
        apiUri = uri;
        this.assetSymbol = assetSymbol;

        // User info is percent-decoded, so escapes such as %40 reach login as the characters they
        // stand for.
        String rpcUserInfoStr = uri.getUserInfo();
        if(rpcUserInfoStr != null && rpcUserInfoStr.contains(":")) {
            // Examples: "a:b" gives a and b, "a:" gives a and an empty password, ":" splits into
            // empty parts, and "a:b:c" keeps b:c as the password.
            String[] splited = rpcUserInfoStr.split(":", 2);
            this.rpcUsername = splited[0];
            this.rpcPassword = splited[1];
        }else{
            this.rpcUsername = "";
            this.rpcPassword = "";
        }
    }

    /**
     * Opens the socket to the URI's host and port and caches both streams; scheme and path play no
     * part here. An unreachable host surfaces as ChainApiException wrapping the IOException.
     */
    public void connect() throws ChainApiException{
        try{
            socket = new Socket(apiUri.getHost(), apiUri.getPort());
            inputStream = socket.getInputStream();
            outputStream = socket.getOutputStream();
        }catch (IOException e){
            throw new ChainApiException(e);
        }
    }

    public URI getApiUri() {
        return apiUri;
    }

    public String getAssetSymbol() {
        return assetSymbol;
    }

    public String getRpcUsername() {
        return rpcUsername;
    }

    public String getRpcPassword() {
        return rpcPassword;
    }

    public String getApiUrl(){
        return String.format("%s://%s:%d%s", apiUri.getScheme(), apiUri.getHost(), apiUri.getPort(), apiUri.getPath());
    }

    /**
     * The server must answer with a JSON boolean; false becomes ChainApiException, while a failed
     * call has already thrown inside callRpc.
     */
    public void login() throws ChainApiException{
        boolean reply = callRpc("login", Arrays.asList(rpcUsername, rpcPassword), Boolean.class);
        if(!reply){
            throw new ChainApiException("login failed");
        }
    }

    /**
     * Parameters are positional: address, caller, method, params (null sent as an empty string),
     * this client's asset symbol, fee limit.
     */
    public CallContractResponse callContract(String contractAddress, String caller, String method,
                                             String params, int feeLimit) throws ChainApiException{
        List<Object> rpcParams = new ArrayList<>();
        rpcParams.add(contractAddress);
        rpcParams.add(caller);
        rpcParams.add(method);
        rpcParams.add(params != null ? params : "");
        rpcParams.add(assetSymbol);
        rpcParams.add(feeLimit);

        return callRpc("call_contract", rpcParams, CallContractResponse.class);
    }

    public JsonNode callContractOffline(String contractAddress, String caller, String method,
                                             String params) throws ChainApiException{
        List<Object> rpcParams = new ArrayList<>();
        rpcParams.add(contractAddress);
        rpcParams.add(caller);
        rpcParams.add(method);
        rpcParams.add(params != null ? params : "");
        rpcParams.add(assetSymbol);
        // Sends the fixed value 1 in the slot where callContract sends its fee limit, and returns
        // the raw JSON tree instead of a bound type.
        rpcParams.add(1);

        return callRpc("call_contract_offline", rpcParams, JsonNode.class);
    }

    /**
     * Any failure, including a ChainApiException from callRpc, is wrapped in a new
     * ChainApiException, so the first one is reached through getCause.
     */
    public BlockchainInfo callInfo() throws ChainApiException{
        try{
            return callRpc("info", null, BlockchainInfo.class);
        }catch (Exception e){
            throw new ChainApiException(e);
        }
    }

    /**
     * Sends one request and blocks until its reply is read from the same socket. A null params
     * list becomes an empty list, so an empty params array is sent. A JSON-RPC error reply gives a
     * message taken from the error's data if present, else its message; I/O and other throwables
     * become the cause.
     */
    public <T> T callRpc(String method, List<Object> params, Class<T> responseType) throws ChainApiException {

        if(socket == null){
            throw new ChainApiException("not connected to server");
        }

        try {
            return client.invokeAndReadResponse(method, params != null ? params : new ArrayList<>(), responseType, outputStream, inputStream);
        }catch (JsonRpcClientException e){
            throw new ChainApiException(e.getData() != null ? e.getData().toString() : e.getMessage());
        }catch (IOException e) {
            throw new ChainApiException(e);
        } catch (Throwable e) {
            throw new ChainApiException(e);
        }
    }

    @Override
    public void close() throws IOException {
        // Does nothing if connect never created a socket.
        if(socket != null){
            socket.close();
        }
    }
}
