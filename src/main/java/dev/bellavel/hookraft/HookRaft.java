package dev.bellavel.hookraft;

import dev.bellavel.hookraft.command.HookCommand;
import dev.bellavel.hookraft.config.HookRaftConfig;
import dev.bellavel.hookraft.event.ChatEventHandler;
import dev.bellavel.hookraft.network.InboundWebhookServer;
import dev.bellavel.hookraft.network.OutboundWebhookClient;

import net.neoforged.bus.api.IEventBus;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.common.Mod;
import net.neoforged.fml.config.ModConfig;
import net.neoforged.fml.event.lifecycle.FMLCommonSetupEvent;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.RegisterCommandsEvent;
import net.neoforged.neoforge.event.server.ServerStartingEvent;
import net.neoforged.neoforge.event.server.ServerStoppingEvent;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Main mod class for HookRaft.
 * 
 * HookRaft bridges Minecraft chat with external services.
 * It sends chat messages to a webhook URL and runs a local inbound webhook server.
 */
@Mod(HookRaft.MOD_ID)
public class HookRaft {

    /** Mod identifier */
    public static final String MOD_ID = "hookraft";
    
    /** Logger instance for the mod */
    public static final Logger LOGGER = LoggerFactory.getLogger(HookRaft.class);

    private static HookRaft instance;
    private final OutboundWebhookClient outboundClient;
    private InboundWebhookServer inboundServer;

    /**
     * Constructor called by NeoForge during mod loading.
     * 
     * @param modEventBus The mod-specific event bus
     * @param modContainer The mod container
     */
    public HookRaft(IEventBus modEventBus, ModContainer modContainer) {
        instance = this;
        LOGGER.info("HookRaft is initializing...");

        // Register server-side configuration
        modContainer.registerConfig(ModConfig.Type.SERVER, HookRaftConfig.SPEC, "hookraft-server.toml");

        // Initialize outbound webhook client
        outboundClient = new OutboundWebhookClient();

        // Register mod event listeners
        modEventBus.addListener(this::onCommonSetup);

        // Register game event listeners
        NeoForge.EVENT_BUS.register(this);
        NeoForge.EVENT_BUS.register(new ChatEventHandler(outboundClient));

        LOGGER.info("HookRaft initialization complete!");
    }

    private void onCommonSetup(FMLCommonSetupEvent event) {
        LOGGER.info("HookRaft common setup complete");
    }

    @SubscribeEvent
    public void onServerStarting(ServerStartingEvent event) {
        LOGGER.info("HookRaft: Server starting, initializing webhook systems...");

        // Start inbound webhook server
        int port = HookRaftConfig.INCOMING_PORT.get();
        inboundServer = new InboundWebhookServer(port);

        try {
            inboundServer.start();
            LOGGER.info("HookRaft: Inbound webhook server started on port {}", port);
        } catch (Exception e) {
            LOGGER.error("HookRaft: Failed to start inbound webhook server on port {}", port, e);
        }

        // Log configuration
        LOGGER.info("HookRaft Configuration:");
        LOGGER.info("  - Outgoing Webhook URL: {}", HookRaftConfig.OUTGOING_WEBHOOK_URL.get());
        LOGGER.info("  - Incoming Port: {}", port);
        LOGGER.info("  - Chat Filter Mode: {}", HookRaftConfig.CHAT_FILTER_MODE.get());
        LOGGER.info("  - Sender Name: {}", HookRaftConfig.SENDER_NAME.get());
    }

    @SubscribeEvent
    public void onServerStopping(ServerStoppingEvent event) {
        LOGGER.info("HookRaft: Server stopping, shutting down webhook systems...");

        // Stop inbound server
        if (inboundServer != null) {
            inboundServer.stop();
            LOGGER.info("HookRaft: Inbound webhook server stopped");
        }
    }

    @SubscribeEvent
    public void onRegisterCommands(RegisterCommandsEvent event) {
        // Register the /hook and /hookraft commands
        HookCommand.register(event.getDispatcher(), outboundClient);
        LOGGER.info("HookRaft: Commands registered");
    }

    /**
     * Gets the singleton instance of HookRaft.
     * 
     * @return The HookRaft instance, or null if not yet initialized
     */
    public static HookRaft getInstance() {
        return instance;
    }

    /**
     * Gets the outbound webhook client.
     * 
     * @return The outbound webhook client
     */
    public OutboundWebhookClient getOutboundClient() {
        return outboundClient;
    }
}
