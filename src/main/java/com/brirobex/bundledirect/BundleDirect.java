/*
 * Marks this class as the mod's entry point under its id and provides a shared static logger.
 */
package com.brirobex.bundledirect;

import com.mojang.logging.LogUtils;

import net.neoforged.fml.common.Mod;

import org.slf4j.Logger;

@Mod(BundleDirect.MODID)
public class BundleDirect {
    public static final String MODID = "bundledirect";
    public static final Logger LOGGER = LogUtils.getLogger();

    public BundleDirect() {
    }
}
