/*
 * Models a price response: a nullable list of Vips entries, each holding the prices and display
 * labels for the purchasable plans, with a US-dollar and a renminbi field per plan. Every field is
 * a mutable var that starts as null, so a key missing from the payload stays null and each read
 * needs a null check. Prices are kept as String, so any sum, comparison or formatting needs the
 * caller to parse them first. Both classes implement Serializable, so a whole response, nested
 * entries included, can go through Java serialization.
 */
package com.wp.commonlib.resp

import java.io.Serializable

/**
 * Being Serializable here matters for Vips too: as an inner class, each Vips holds a hidden
 * reference to its enclosing PriceResp, and serializing a Vips writes that outer object along with
 * it.
 */
class PriceResp: Resp(), Serializable {
    /**
     * Stays null when no list was set. This is separate from an empty list, so callers must handle
     * both cases before iterating.
     */
    var vips: List<Vips>? = null

    /**
     * Declared inner, not nested, so a Vips can only be created through an existing PriceResp, as
     * in priceResp.Vips(). Each entry also keeps that outer response alive for as long as the
     * entry is referenced.
     */
    inner class Vips: Serializable {
        /**
         * Plain text like every other field. Nothing in the class links this value to the prices
         * below except that they sit in the same entry.
         */
        var vip: String? = null//种类
        /**
         * Each plan has one field per currency, plus a matching field with a _name suffix further
         * down. For dollars, showing a plan means reading twoVideo_usd and twoVideo_usd_name from
         * the same entry.
         */
        var twoVideo_usd: String? = null//一个月不限制视频，美元
        var twoVideo_rmb: String? = null//一个月不限制视频，人民币

        /**
         * Declaration order does not follow plan pairs: oneMusic_usd sits here, while its renminbi
         * twin oneMusic_rmb is declared further down beside twoMusic_usd.
         */
        var oneMusic_usd: String? = null//一个月限制图文，美元
        var twoMusic_rmb: String? = null//一个月不限制图文，人民币

        var oneyears_usd: String? = null//一年私域，美元
        var oneyears_rmb: String? = null//一年私域，人民币

        var onemonths_usd: String? = null//一个月私域，美元
        var onemonths_rmb: String? = null//一个月私域，人民币

        var oneVideo_usd: String? = null//一个月限制视频，美元
        var oneVideo_rmb: String? = null//一个月限制视频，人民币

        var oneMusic_rmb: String? = null//一个月限制图文，人民币
        var twoMusic_usd: String? = null//一个月不限制图文，美元

        var saleVideo_usd: String? = null//终身限制视频，美元
        var saleVideo_rmb: String? = null//终身限制视频，人民币

        var saleMusic_usd: String? = null//终身限制图文，美元
        var saleMusic_rmb: String? = null//终身限制图文，人民币

        /**
         * saleGameAcc_* and yearGameAcc_* carry the same description but are separate keys with
         * their own values, so one cannot be read in place of the other.
         */
        var saleGameAcc_usd: String? = null//终身5场视频比赛直播，美元
        var saleGameAcc_rmb: String? = null//终身5场视频比赛直播，人民币

        var saleMatchLive_usd: String? = null//终身5场图文比赛直播，美元
        var saleMatchLive_rmb: String? = null//终身5场图文比赛直播，人民币

        var yearGameAcc_usd: String? = null//终身5场视频比赛直播，美元
        var yearGameAcc_rmb: String? = null//终身5场视频比赛直播，人民币

        var yearMatchLive_usd: String? = null//终身5场图文比赛直播，美元
        var yearMatchLive_rmb: String? = null//终身5场图文比赛直播，人民币

        var yearVideo_usd: String? = null//终身不限制视频，美元
        var yearVideo_rmb: String? = null//终身不限制视频，人民币

        var twoyears_usd: String? = null//两年私域，美元
        var twoyears_rmb: String? = null//两年私域，人民币

        var threeVideo_usd: String? = null//三个月不限制视频，美元
        var threeVideo_rmb: String? = null//三个月不限制视频，人民币

        var threeMusic_usd: String? = null//三个月不限制图文，美元
        var threeMusic_rmb: String? = null//三个月不限制图文，人民币

        var threeyears_usd: String? = null//三年私域，美元
        var threeyears_rmb: String? = null//三年私域，人民币

        var oneMatchLive_usd: String? = null//终身一场图文比赛直播，美元
        var oneMatchLive_rmb: String? = null//终身一场图文比赛直播，人民币

        var oneGameAcc_usd: String? = null//终身一场视频比赛直播，美元
        var oneGameAcc_rmb: String? = null//终身一场视频比赛直播，人民币

        var twoMatchLive_usd: String? = null//终身连续2场图文比赛直播，美元
        var twoMatchLive_rmb: String? = null//终身连续2场图文比赛直播，人民币

        var threeMatchLive_usd: String? = null//终身连续3场图文比赛直播，美元
        var threeMatchLive_rmb: String? = null//终身连续3场图文比赛直播，人民币

        var twoGameAcc_usd: String? = null//终身连续2场视频比赛直播，美元
        var twoGameAcc_rmb: String? = null//终身连续2场视频比赛直播，人民币

        var threeGameAcc_usd: String? = null//终身连续3场视频比赛直播，美元
        var threeGameAcc_rmb: String? = null//终身连续3场视频比赛直播，人民币

        var threemonths_usd: String? = null//三个月私域，美元
        var threemonths_rmb: String? = null//三个月私域，人民币

        var sixmonths_usd: String? = null//6个月私域，美元
        var sixmonths_rmb: String? = null//6个月私域，人民币

        /**
         * In these eight pairs the currency sits in the middle of the name, not at the end as in
         * the fields above. Any code that builds these names from the pattern plan_currency will
         * not match them.
         */
        var video_usd_oneGameAcc: String? = null//vip5连续1场视频，美元
        var video_rmb_oneGameAcc: String? = null//vip5连续1场视频，人民币

        var video_usd_twoMatchLive: String? = null//vip5连续2场图文，美元
        var video_rmb_twoMatchLive: String? = null//vip5连续2场图文，人民币

        var video_usd_threeMatchLive: String? = null//vip5连续3场图文，美元
        var video_rmb_threeMatchLive: String? = null//vip5连续3场图文，人民币

        var video_usd_oneMatchLive: String? = null//vip5连续1场图文，美元
        var video_rmb_oneMatchLive: String? = null//vip5连续1场图文，人民币

        var music_usd_oneGameAcc: String? = null//vip8连续1场视频，美元
        var music_rmb_oneGameAcc: String? = null//vip8连续1场视频，人民币

        var music_usd_twoMatchLive: String? = null//vip8连续2场图文，美元
        var music_rmb_twoMatchLive: String? = null//vip8连续2场图文，人民币

        var music_usd_threeMatchLive: String? = null//vip8连续3场图文，美元
        var music_rmb_threeMatchLive: String? = null//vip8连续3场图文，人民币

        var music_usd_oneMatchLive: String? = null//vip8连续1场图文，美元
        var music_rmb_oneMatchLive: String? = null//vip8连续1场图文，人民币

        //----------------------------------------------------------
        var twoVideo_usd_name: String? = null//一个月不限制视频，美元名
        var twoVideo_rmb_name: String? = null//一个月不限制视频，人民币名
        var oneVideo_usd_name: String? = null//一个月限制视频，美元名
        var oneVideo_rmb_name: String? = null//一个月限制视频，人民币名
        var oneyears_usd_name: String? = null//一年私域，美元名
        var oneyears_rmb_name: String? = null//一年私域，人民币名
        var onemonths_usd_name: String? = null//一个月私域，美元名
        var onemonths_rmb_name: String? = null//一个月私域，人民币名
        var yearVideo_usd_name: String? = null//终身不限制视频，美元名
        var yearVideo_rmb_name: String? = null//终身不限制视频，人民币名
        var yearMusic_usd_name: String? = null//终身不限制图文，美元名
        var yearMusic_rmb_name: String? = null//终身不限制图文，人民币名
        var twoyears_usd_name: String? = null//两年私域，美元名
        var twoyears_rmb_name: String? = null//两年私域，人民币名
        var threeVideo_usd_name: String? = null//三个月不限制视频，美元名
        var threeVideo_rmb_name: String? = null//三个月不限制视频，人民币名
        var threeMusic_usd_name: String? = null//三个月不限制图文，美元名
        var threeMusic_rmb_name: String? = null//三个月不限制图文，人民币名
        var threeyears_usd_name: String? = null//三年私域，美元名
        var threeyears_rmb_name: String? = null//三年私域，人民币名

        var threemonths_usd_name: String? = null//三个月私域，美元名
        var threemonths_rmb_name: String? = null//三个月私域，人民币名
        var sixmonths_usd_name: String? = null//6个月私域，美元名
        var sixmonths_rmb_name: String? = null//6个月私域，人民币名


        var oneMatchLive_usd_name: String? = null//终身一场图文比赛直播，美元名
        var oneMatchLive_rmb_name: String? = null//终身一场图文比赛直播，人民币名

        var twoMatchLive_usd_name: String? = null//终身连续2场图文比赛直播，美元名
        var twoMatchLive_rmb_name: String? = null//终身连续2场图文比赛直播，人民币名

        //------------------------------------------------------------------
        var threeMatchLive_usd_name: String? = null//终身连续3场图文比赛直播，美元名
        var threeMatchLive_rmb_name: String? = null//终身连续3场图文比赛直播，人民币名
        //-------------------------------------------------终身私域定制版---------直播
        var yearGameAcc_usd_name: String? = null//终身5场视频比赛直播，美元名
        var yearGameAcc_rmb_name: String? = null//终身5场视频比赛直播，人民币名

        var saleMatchLive_usd_name: String? = null//终身5场图文比赛直播，美元名
        var saleMatchLive_rmb_name: String? = null//终身5场图文比赛直播，人民币名

        var yearMatchLive_usd_name: String? = null//终身5场图文比赛直播，美元名
        var yearMatchLive_rmb_name: String? = null//终身5场图文比赛直播，人民币名

        var saleGameAcc_usd_name: String? = null//终身5场视频比赛直播，美元名
        var saleGameAcc_rmb_name: String? = null//终身5场视频比赛直播，人民币名
        //----------------------------------------------------------------------------------
        var twoGameAcc_usd_name: String? = null//终身连续2场视频比赛直播，美元名
        var twoGameAcc_rmb_name: String? = null//终身连续2场视频比赛直播，人民币名

        var threeGameAcc_usd_name: String? = null//终身连续3场视频比赛直播，美元名
        var threeGameAcc_rmb_name: String? = null//终身连续3场视频比赛直播，人民币名

        var oneGameAcc_usd_name: String? = null//终身一场视频比赛直播，美元名
        var oneGameAcc_rmb_name: String? = null//终身一场视频比赛直播，人民币名


        var saleVideo_usd_name: String? = null//终身限制视频，美元名
        var saleVideo_rmb_name: String? = null//终身限制视频，人民币名

        var saleMusic_usd_name: String? = null//终身限制图文，美元名
        var saleMusic_rmb_name: String? = null//终身限制图文，人民币名

        var twoMusic_usd_name: String? = null//一个月不限制图文，美元名
        var twoMusic_rmb_name: String? = null//一个月不限制图文，人民币名




        var oneMusic_usd_name: String? = null//一个月限制图文，美元名
        var oneMusic_rmb_name: String? = null//一个月限制图文，人民币名

        /**
         * Declared after the label block, yet these prices pair with yearMusic_usd_name and
         * yearMusic_rmb_name further up. Where a field sits in the class does not group it with
         * its partners.
         */
        var yearMusic_usd: String? = null//终身不限制图文，美元
        var yearMusic_rmb: String? = null//终身不限制图文，人民币
    }
}
