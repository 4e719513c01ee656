/*
 * Chooses the table names used in reported events based on a game ID. init maps the ID string to a
 * GameTable variant held in one static field, and getGameTable returns that variant, or null
 * before init runs.
 */
package com.mitanix.analytics.config;

import com.mitanix.tools.log.XlcwLog;

/**
 * @des 模版方案
 */
public class TableName {

    private interface GameId {
        String B2 = "3";
        String B3 = "30";
        String P1 = "60";
    }

    private static GameTable iGameTable;

    public static void init(String gameId) {
        // IDs "3" and "30" select B2 and B3. "60" and any other ID fall through to the base
        // GameTable and log a warning.
        switch (gameId) {
            case GameId.B2: {
                iGameTable = new B2();
                XlcwLog.protectedD("TableName.init >> gameId:" + gameId + " 使用B2模版");
            } break;
            case GameId.B3: {
                iGameTable = new B3();
                XlcwLog.protectedD("TableName.init >> gameId:" + gameId + " 使用B3模版");
            } break;
            case GameId.P1:
            default: {
                XlcwLog.protectedW("TableName.init >> gameId:" + gameId + " 使用默认模版");
                iGameTable = new GameTable();
            } break;
        }
    }

    public static GameTable getGameTable() {
        return iGameTable;
    }

    /**
     * 默认配置为B2适配
     */
    public static class GameTable {
        public String STEP_POINT        = "step_point";
        public String DEVICE            = "device";

        /**
         * The private constructor means only classes nested in TableName can create tables.
         */
        private GameTable() {}
    }

    private static class B2 extends GameTable {
        public B2() {
            super();

            STEP_POINT                  = "step_point";
            DEVICE                      = "device";
        }
    }

    /**
     * Prefixes both names with b3, so step-point events for game ID 30 are sent with type
     * b3step_point.
     */
    private static class B3 extends GameTable {
        public B3() {
            super();

            STEP_POINT                  = "b3step_point";
            DEVICE                      = "b3device";
        }
    }
}
