/*
 * Maps the lowercase rule-mode strings to enum constants, and getMode turns a code back into its
 * constant.
 */
package com.wp.commonlib.enums

enum class RuleMode(var string :String){

    CUSTOMER_RULE("customer_rule"),
    DIRECT("direct"),

    TRANSIT("transit"),

    ;
    companion object{
        /**
         * Uses exact, case-sensitive equality, so a null or unknown code returns null.
         */
        fun getMode(code: String?):RuleMode?{
            if(code==CUSTOMER_RULE.string){
                return CUSTOMER_RULE
            }else if(code==DIRECT.string){
                return DIRECT
            }else if(code==TRANSIT.string){
                return TRANSIT
            }else{
                return null
            }
        }
    }
}
