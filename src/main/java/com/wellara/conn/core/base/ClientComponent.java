package com.wellara.conn.core.base;

/**
 * 标记由连接库加入 pipeline 的处理器; 并行连接时落选 channel 上的这些处理器会被移除
 */
public interface ClientComponent {
}
