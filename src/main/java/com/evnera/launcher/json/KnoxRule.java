/*
 * One Knox policy rule in JSON: the channel it targets, whether it blocks or allows, and the
 * pattern or domain. Unknown JSON properties are ignored when reading, and null fields are left
 * out when writing.
 */
package com.evnera.launcher.json;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

@JsonIgnoreProperties(ignoreUnknown = true)
@JsonInclude(JsonInclude.Include.NON_NULL)
public class KnoxRule {

    public enum TableType {
        @JsonProperty("OUTGOING_CALL") outgoingCall,
        @JsonProperty("INCOMING_CALL") incomingCall,
        @JsonProperty("OUTGOING_SMS") outgoingSMS,
        @JsonProperty("INCOMING_SMS") incomingSMS,
        @JsonProperty("URL") URL
    }

    /**
     * Constant order matters: KnoxUtils.setRules sorts rules by ordinal, so blacklist (0) rules
     * are applied before whitelist (1) rules.
     */
    public enum RuleType {
        @JsonProperty("BLACKLIST") blacklist,
        @JsonProperty("WHITELIST") whitelist
    }

    private TableType tableType;
    private RuleType ruleType;
    /**
     * A phone or SMS pattern handed to the phone restriction policy, or a domain when the table
     * type is URL.
     */
    private String rule;

    public TableType getTableType() {
        return tableType;
    }

    public void setTableType(TableType tableType) {
        this.tableType = tableType;
    }

    public RuleType getRuleType() {
        return ruleType;
    }

    public void setRuleType(RuleType ruleType) {
        this.ruleType = ruleType;
    }

    public String getRule() {
        return rule;
    }

    public void setRule(String rule) {
        this.rule = rule;
    }
}
