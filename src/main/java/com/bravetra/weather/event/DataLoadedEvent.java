package com.bravetra.weather.event;

/**
 * 一次刷新中的一项数据加载完成（成功或失败）
 */
public class DataLoadedEvent {
}
