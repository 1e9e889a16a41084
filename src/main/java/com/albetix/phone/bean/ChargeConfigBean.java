/*
 * Holds the charge screen's config as nested Serializable types read through getters only. data
 * holds the charge classes; each class has a name and its models, each model a list of typed
 * subContent parts, and each part a type, a viewType and a content. Content carries the part's
 * fields, from channel name and currency unit to discount rules, quick amounts and amount range.
 * The adapters pick a model's channel part by type and show quick amounts by their title.
 */
package com.albetix.phone.bean;

import java.io.Serializable;
import java.util.List;

/**
 * The charge screen's config: the charge classes, each with the pay channels (models) it offers;
 * a model is a list of typed parts (channelClass, chosseAmountClass, richtextClass, ...).
 */
public class ChargeConfigBean implements Serializable {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    /**
     * Every nested class implements Serializable, so ChargeConfigBean as a whole can be
     * serialized.
     */
    public static class DataBean implements Serializable {
        private List<ChargeClassBean> chargeClass;

        public List<ChargeClassBean> getChargeClass() {
            return chargeClass;
        }

        public static class ChargeClassBean implements Serializable {
            private String name;
            /**
             * The pay channels of this class, each shown as one ChargeAdapter2 row under its
             * channel part's content name.
             */
            private List<ModelsBean> models;

            public String getName() {
                return name;
            }

            public List<ModelsBean> getModels() {
                return models;
            }

            public static class ModelsBean implements Serializable {
                /**
                 * Parts in their given order; ChargeAdapter2.channelOf takes the first
                 * channelClass or insteadClass part, and a null list means no channel.
                 */
                private List<SubContentBean> subContent;

                public List<SubContentBean> getSubContent() {
                    return subContent;
                }

                public static class SubContentBean implements Serializable {
                    /**
                     * The part kind as a string, such as channelClass or insteadClass, matched by
                     * exact equals.
                     */
                    private String type;
                    /**
                     * Passed, with the tapped position, to ChargeAdapter2's listener when the
                     * model holding this part is chosen.
                     */
                    private int viewType;
                    private ContentBean content;

                    public String getType() {
                        return type;
                    }

                    public int getViewType() {
                        return viewType;
                    }

                    public ContentBean getContent() {
                        return content;
                    }

                    /**
                     * Shared by every part type; fields that are not set stay at Java defaults:
                     * null, 0, 0.0 or false.
                     */
                    public static class ContentBean implements Serializable {
                        private String name;
                        private String curreny_unit;
                        private int discount_type;
                        private int discount_each_base;
                        private float discount_each_give;
                        private float discount_rate;
                        private int discount_maxamount;
                        private String tip;
                        private int channelID;
                        private String exchange_rate;
                        private boolean openCustom;
                        /**
                         * Shown by ChargeAdapter3, which displays each entry's title and reports
                         * it.
                         */
                        private List<QuickAmount> quick_amount;
                        private List<String> amountRange;
                        private String viewString;
                        private String flow;
                        private String balance;

                        public String getName() {
                            return name;
                        }

                        public String getCurreny_unit() {
                            return curreny_unit;
                        }

                        public int getDiscount_type() {
                            return discount_type;
                        }

                        public int getDiscount_each_base() {
                            return discount_each_base;
                        }

                        public float getDiscount_each_give() {
                            return discount_each_give;
                        }

                        public float getDiscount_rate() {
                            return discount_rate;
                        }

                        public int getDiscount_maxamount() {
                            return discount_maxamount;
                        }

                        public String getTip() {
                            return tip;
                        }

                        public int getChannelID() {
                            return channelID;
                        }

                        public String getExchange_rate() {
                            return exchange_rate;
                        }

                        public boolean isOpenCustom() {
                            return openCustom;
                        }

                        public List<QuickAmount> getQuick_amount() {
                            return quick_amount;
                        }

                        public List<String> getAmountRange() {
                            return amountRange;
                        }

                        public String getViewString() {
                            return viewString;
                        }

                        public String getFlow() {
                            return flow;
                        }

                        public String getBalance() {
                            return balance;
                        }

                        public static class QuickAmount implements Serializable {
                            /**
                             * The amount as text, in coins; ChargeAdapter3 shows it as is or
                             * converted to local money, and passes it unchanged to its listener.
                             */
                            private String title;
                            private String give_rate;

                            public String getTitle() {
                                return title;
                            }

                            public String getGive_rate() {
                                return give_rate;
                            }
                        }
                    }
                }
            }
        }
    }
}
