package com.dallara.util;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;

/**
 * Facts about the device.
 */
public class Configuration {

    private static final Configuration instance = new Configuration();

    public static Configuration getInstance() {
        return instance;
    }

    /**
     * The Wi-Fi interface's MAC address, as the kernel lists it.
     */
    public String getMacAddressFromFile() throws IOException {
        try (BufferedReader reader = new BufferedReader(new FileReader("/sys/class/net/wlan0/address"))) {
            String line = reader.readLine();
            return line == null ? "" : line.trim();
        }
    }
}
