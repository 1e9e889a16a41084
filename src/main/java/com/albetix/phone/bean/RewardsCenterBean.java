/*
 * Mirrors one task object. BigLuckyDrawDialog parses one JSON string per task with Gson into this
 * class. Fields keep the JSON key names and have getters only. The nested Progress and
 * RewardDetails classes hold the task's progress and reward sub-objects.
 */
package com.albetix.phone.bean;

import java.util.List;

/**
 * One task of the lucky draw's task list: its progress, rewards, status and button.
 */
public class RewardsCenterBean {
    private String id;
    private String title;
    /**
     * Gson leaves this null when the JSON has no progress object, so check it before reading
     * current or total.
     */
    private Progress progress;
    private RewardDetails reward_details;
    private String description;
    /**
     * BigLuckyDrawDialog claims the reward only when this equals "completed" exactly; any other
     * value makes a tap open btn_jump instead.
     */
    private String status;
    private String action_url;
    /**
     * A URI opened with ACTION_VIEW when an unfinished task is tapped; empty or null means the tap
     * does nothing.
     */
    private String btn_jump;
    private String timer;
    private String action_text;

    public static class Progress {
        private int current;
        private int total;

        public int getCurrent() {
            return current;
        }

        public int getTotal() {
            return total;
        }
    }

    public static class RewardDetails {
        private String coin;
        /**
         * Null rather than empty when the JSON has no items array.
         */
        private List<RewardDetailItemBean> items;

        public String getCoin() {
            return coin;
        }

        public List<RewardDetailItemBean> getItems() {
            return items;
        }
    }

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public Progress getProgress() {
        return progress;
    }

    public RewardDetails getReward_details() {
        return reward_details;
    }

    public String getDescription() {
        return description;
    }

    public String getStatus() {
        return status;
    }

    public String getAction_url() {
        return action_url;
    }

    public String getBtn_jump() {
        return btn_jump;
    }

    public String getTimer() {
        return timer;
    }

    public String getAction_text() {
        return action_text;
    }
}
