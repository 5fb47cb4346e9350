/*
 * Accumulates network quality statistics onto a session's shared ConnectionStats, creating it on
 * first use, and records network changes and route transitions on a SessionTimer. Each sample
 * updates a running total, count, maximum and average, and bumps a separate counter when the
 * sample reaches its threshold. appendTransition sets a trace's start time, which markSuccess
 * later subtracts to get a duration, so markSuccess yields a meaningful duration only after
 * appendTransition. finishSession closes any open interruption period and clears the session's
 * network state.
 */
package com.garritor;

import android.text.TextUtils;

import com.smart.log.SmartLog;

import org.json.JSONException;
import org.json.JSONObject;

public class NetworkStatsHelper {

    public static void handleNetworkDelayJson(NetSession session, String data) {

        if (!TextUtils.isEmpty(data)) {
            // Stays -1 when the JSON lacks both keys or fails to parse, and the positive check
            // below then skips it.
            int networkDelay = -1;
            try {
                JSONObject json = new JSONObject(data);
                if (json.has("delayTime")) {
                    networkDelay = json.getInt("delayTime");
                } else if (json.has("rtt")) {
                    networkDelay = json.getInt("rtt") / 2;
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // Zero and negative delays are not recorded.
            if (networkDelay > 0 && session != null) {
                ConnectionStats stats = session.getConnectionStats();
                if (null == stats) {
                    stats = new ConnectionStats();
                    session.setConnectionStats(stats);
                }
                stats.delayThresholdMs += networkDelay;
                stats.netDelayNum++;
                if (networkDelay > stats.netDelayMax) {
                    stats.netDelayMax = networkDelay;
                }
                // Integer division of the running sum by the count, e.g. samples 40 and 61 give
                // 101 / 2 = 50.
                stats.netDelayAverage = (int) (stats.delayThresholdMs / stats.netDelayNum);
                // A delay equal to windowSize also counts as exceeding it.
                if (stats.windowSize <= networkDelay) {
                    SmartLog.d("handlerNetWorkDelay networkDelay: " + networkDelay);
                    stats.netDelayThresholdExceededNum++;
                }
            }
        }

    }

    public static void handleDelay(NetSession session, int delay) {
        if (session != null) {
            ConnectionStats stats = session.getConnectionStats();
            if (null == stats) {
                stats = new ConnectionStats();
                session.setConnectionStats(stats);
            }
            // Stats are created even for a non-positive delay, but only positive delays enter the
            // totals.
            if (delay > 0) {
                stats.receiveFrameDelayTotal += delay;
                stats.receiveFrameDelaySampleNum++;
                if (delay > stats.receiveFrameDelayMax) {
                    stats.receiveFrameDelayMax = delay;
                }
                stats.receiveFrameDelayAverage = (int) (stats.receiveFrameDelayTotal / stats.receiveFrameDelaySampleNum);
                if (stats.frameDelayThreshold <= delay) {
                    stats.receiveFrameDelayNum++;
                }
            }
        }
    }

    public static void handlePacketLoss(NetSession session, float packetLoss) {
        if (session != null) {
            ConnectionStats stats = session.getConnectionStats();
            if (null == stats) {
                stats = new ConnectionStats();
                session.setConnectionStats(stats);
            }
            // The check comes after stats creation, so a negative sample still leaves a stats
            // object attached but changes no counters.
            if (packetLoss < 0) {
                return;
            }
            stats.packetLossAccum += packetLoss;
            stats.packetLossSampleNum++;
            if (packetLoss > stats.packetLossRateMax) {
                stats.packetLossRateMax = packetLoss;
            }
            // Float division keeps the fractional part, unlike the integer delay averages.
            stats.packetLossAverage = stats.packetLossAccum / stats.packetLossSampleNum;
            if (stats.packetLossThreshold <= packetLoss) {
                SmartLog.d("handlerPackageLoss packetLoss: " + packetLoss);
                stats.packetLossRateNum++;
            }
        }
    }

    /**
     * 处理重连次数及重连时间
     * 计算最大值/最小值/均值，并拼接历史记录
     */
    public static void handleTransferSample(NetSession session, int reconnectNum, long currentReconnectTime) {
        if (session != null) {
            ConnectionStats stats = session.getConnectionStats();
            if (null == stats) {
                stats = new ConnectionStats();
                session.setConnectionStats(stats);
            }
            //计算最大值/最小值/均值/次数
            stats.reconnectTotalTime += reconnectNum;
            stats.reconnectNum++;
            if (reconnectNum > stats.reconnectMaxNum) {
                stats.reconnectMaxNum = reconnectNum;
            }
            if (reconnectNum < stats.reconnectMinNum) {
                stats.reconnectMinNum = reconnectNum;
            }
            if (stats.reconnectNum > 0) {
                stats.reconnectAverageNum = (int) (stats.reconnectTotalTime / stats.reconnectNum);
            }
            //拼接历史次数
            if (null == stats.reconnectHistoryNum) {
                stats.reconnectHistoryNum = new StringBuilder();
                stats.reconnectHistoryNum.append(reconnectNum);
            } else {
                stats.reconnectHistoryNum.append("->").append(reconnectNum);
            }
            //计算时间最大值/最小值/均值
            stats.lastReconnectTime += currentReconnectTime;
            if (currentReconnectTime > stats.reconnectMaxTime) {
                stats.reconnectMaxTime = currentReconnectTime;
            }
            // The first sample always becomes the minimum, whatever reconnectMinTime held before.
            if (stats.reconnectNum == 1 || currentReconnectTime < stats.reconnectMinTime) {
                stats.reconnectMinTime = currentReconnectTime;
            }
            if (stats.reconnectNum > 0) {
                // Mean reconnect time, truncated to int after dividing the summed times by the
                // sample count.
                stats.reconnectMinAverageTime = (int) (stats.lastReconnectTime / stats.reconnectNum);
            }
            //拼接历史时间
            if (null == stats.reconnectHistoryTime) {
                stats.reconnectHistoryTime = new StringBuilder();
                stats.reconnectHistoryTime.append(currentReconnectTime);
            } else {
                stats.reconnectHistoryTime.append("->").append(currentReconnectTime);
            }
        }
    }

    /**
     * 记录网络切换的结束时间、耗时及新的网络类型
     */
    public static void handleNetworkType(NetSession session, int networkType) {
        if (session != null) {
            NetworkState networkState = session.getNetworkState();
            if (null == networkState) {
                networkState = new NetworkState();
                session.setNetworkState(networkState);
            }
            // Closing the switch interval needs the start time set elsewhere on the same timer;
            // with no timer, only the network state is updated.
            SessionTimer timer = session.getSessionTimer();
            if (null != timer) {
                long networkChangeEndTime = System.currentTimeMillis();
                timer.setNetworkChangeEndTime(networkChangeEndTime);
                timer.setNetworkChangeDuration(networkChangeEndTime - timer.getNetworkChangeStartTime());
            }
            networkState.changeTime = System.currentTimeMillis();
            networkState.networkType = networkType;
            String netType = String.valueOf(networkType);
            // Types whose decimal form starts with one of these prefixes mark the state cellular;
            // all others mark it non-cellular.
            if (netType.startsWith("262") ||
                    netType.startsWith("100") ||
                    netType.startsWith("131") ||
                    netType.startsWith("262") ||
                    netType.startsWith("655")) {
                networkState.cellular = true;
                networkState.nonCellular = false;
            } else {
                networkState.cellular = false;
                networkState.nonCellular = true;
            }

        }
    }

    public static void markSuccess(SessionTimer timer, boolean addHint) {
        if (timer != null) {
            RouteTrace routeTrace = timer.getRouteTrace();
            if (null != routeTrace) {
                routeTrace.setResult(addHint ? 0 : -1);        //成功：0  失败：-1
                long currentReconnectEndTime = System.currentTimeMillis();
                routeTrace.setEndTime(currentReconnectEndTime);
                // Duration is measured from the start time that appendTransition set.
                routeTrace.setDuration(currentReconnectEndTime - routeTrace.getStartTime());
            }
        }
    }

    public static void appendTransition(String key, String value, SessionTimer timer) {
        if (timer != null) {
            RouteTrace routeTrace = timer.getRouteTrace();
            if (null == routeTrace) {
                routeTrace = new RouteTrace();
                timer.setRouteTrace(routeTrace);
            }
            //记录起止key并拼接路径
            routeTrace.setStartTime(System.currentTimeMillis());
            routeTrace.setFromKey(key);
            routeTrace.setToKey(value);
            String currentKeys = routeTrace.getPath();
            // The first transition writes both keys and later ones append just the target, so A->B
            // then B->C gives "A -> B -> C".
            if (TextUtils.isEmpty(currentKeys)) {
                routeTrace.setPath(key + " -> " + value);
            } else {
                routeTrace.setPath(currentKeys + " -> " + value);
            }
        }
    }

    public static void finishSession(NetSession session, SessionTimer timer) {
        if (timer != null) {
            // Adds the time since the interruption began to the accumulated duration, e.g. 1200 ms
            // stored plus 300 ms elapsed gives 1500, then zeroes the network change timing.
            if (timer.getInterruptStartTime() > 0) {
                timer.setInterruptDuration(timer.getInterruptDuration() + ((System.currentTimeMillis() - timer.getInterruptStartTime())));
                timer.setNetworkChangeEndTime(0);
                timer.setNetworkChangeDuration(0);
            }
        }
        if (session != null) {
            // Dropping the state makes the next handleNetworkType call create a fresh one.
            session.setNetworkState((NetworkState) null);
        }
    }
}
