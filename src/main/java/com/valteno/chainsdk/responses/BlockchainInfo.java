package com.valteno.chainsdk.responses;

/**
 * Reply of info: the chain's head block. The time stays as the server's string.
 */
public class BlockchainInfo {
    private long blockchain_head_block_num;

    private String blockchain_head_block_time;

    public long getBlockchain_head_block_num() {
        return blockchain_head_block_num;
    }

    public void setBlockchain_head_block_num(long blockchain_head_block_num) {
        this.blockchain_head_block_num = blockchain_head_block_num;
    }

    public String getBlockchain_head_block_time() {
        return blockchain_head_block_time;
    }

    public void setBlockchain_head_block_time(String blockchain_head_block_time) {
        this.blockchain_head_block_time = blockchain_head_block_time;
    }

    @Override
    public String toString() {
        return "BlockchainInfo{" +
                "blockchain_head_block_num=" + blockchain_head_block_num +
                ", blockchain_head_block_time='" + blockchain_head_block_time + '\'' +
                '}';
    }
}
