/*
 * Stand-in for the Xiaomi push SDK's command result (see MiPushClient).
 */
package com.xiaomi.mipush.sdk;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Holds a command and its one argument; this stub always gives result code zero, unlike the SDK,
 * which reports each command's outcome.
 */
public class MiPushCommandMessage implements Serializable {
    private final String command;
    private final List<String> commandArguments;

    MiPushCommandMessage(String command, String arg) {
        this.command = command;
        this.commandArguments = new ArrayList<>(Collections.singletonList(arg));
    }

    public String getCommand() {
        return command;
    }

    public List<String> getCommandArguments() {
        return commandArguments;
    }

    public long getResultCode() {
        return 0L;
    }

    public String getReason() {
        return "";
    }

    @Override
    public String toString() {
        return "command=" + command + ", args=" + commandArguments;
    }
}
