package com.talletia.standin.ble;

import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanRecord;
import android.bluetooth.le.ScanResult;
import android.os.SystemClock;

import org.robolectric.shadows.ShadowBluetoothDevice;
import org.robolectric.shadows.ShadowBluetoothGatt;
import org.robolectric.shadows.ShadowBluetoothLeScanner;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.util.Arrays;
import java.util.Map;
import java.util.Set;
import java.util.StringJoiner;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.locks.LockSupport;

/**
 * Stands in for the installed device's Bluetooth LE side when the app runs on the host under
 * Robolectric, which has no radio. The device advertises its security service, is bonded to the
 * phone, accepts the GATT connection, offers the security service (CHECK, LOGIN) and the data
 * service (MAIN, SUB, THR), and answers every write from its own state: check-in challenge,
 * password login, plain and keyed queries, and the feature commands on THR. Robolectric calls a
 * write or a service discovery back at once and sends no notifications, so the device answers
 * from its own thread, as a real link does: the discovery result after the connection event,
 * and once the writer waits, a descriptor write its onDescriptorWrite and a characteristic write
 * a notification (it sets the value and calls the app's onCharacteristicChanged). The run sets the password and the nv values (identity, network, LEDs)
 * and may change them, and may drop the link.
 */
public class BleDevice {
    private static final String BASE = "-f8cd-8ec2-efce-9ca7d6d0c564";
    public static final UUID SECURITY = UUID.fromString("59485649" + BASE);
    public static final UUID CHECK = UUID.fromString("5948564a" + BASE);
    public static final UUID LOGIN = UUID.fromString("5948564b" + BASE);
    public static final UUID DATA = UUID.fromString("59495649" + BASE);
    public static final UUID MAIN = UUID.fromString("5949564a" + BASE);
    public static final UUID SUB = UUID.fromString("5949564b" + BASE);
    public static final UUID THR = UUID.fromString("5949564c" + BASE);
    private static final UUID CCCD = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");
    private static final int WRITE_NOTIFY = BluetoothGattCharacteristic.PROPERTY_WRITE
            | BluetoothGattCharacteristic.PROPERTY_NOTIFY;
    /** Network mode codes the device accepts on THR and the mode it then reports as net_select. */
    private static final Map<String, String> MODES = Map.of("23", "Only_5G", "24", "LTE_AND_5G",
            "2", "Only_WCDMA", "4", "Only_LTE");

    public final String address;
    public final String name;
    public final BluetoothDevice device;
    /** Shared secret mixed into the check-in digest. */
    public byte[] secret = {0, 0, 0, 0};
    public volatile String password = "admin";
    public volatile int wrongLogins;
    public volatile boolean debug;
    public volatile boolean buzz;
    public volatile String connectedDevices = "1";
    public volatile String negotiationSpeed = "1000Mbps";
    /** The device's values under its own keys: identity, network readings and LED states. */
    public final Map<String, String> nv = new ConcurrentHashMap<>();
    /** Characteristics whose notifications the phone has switched on (CCCD written). */
    public final Set<UUID> notifying = ConcurrentHashMap.newKeySet();

    private final ExecutorService radio = Executors.newSingleThreadExecutor(r -> {
        Thread t = new Thread(r, "ble-device");
        t.setDaemon(true);
        return t;
    });
    private volatile BluetoothGatt gatt;
    private volatile BluetoothGattCallback app;
    private byte[] challenge;
    private boolean checkedIn;
    private boolean loggedIn;

    public BleDevice(String address, String name) {
        this.address = address;
        this.name = name;
        device = BluetoothAdapter.getDefaultAdapter().getRemoteDevice(address);
        ShadowBluetoothDevice shadow = shadowOf(device);
        shadow.setName(name);
        shadow.setBondState(BluetoothDevice.BOND_BONDED);
        shadow.setGattConnectionInterceptor(this::accept);
        String[][] values = {
                {"imei", "860000000000017"}, {"wa_inner_version", "V1.0.0B01"}, {"modem_msn", "SN0001"},
                {"lan_ipaddr", "192.168.0.1"}, {"station_mac", "02:00:00:00:00:01"},
                {"mmw_set_mode_for_app", "1"}, {"odu_with_reflect_ant", "0"}, {"device_support_dock", "1"},
                {"InstallationLocation", "Factory mode"},
                {"LED_PWR", "2,1"}, {"LED_LAN", "2,1"}, {"LED_NET", "2,1"}, {"LED_SIG", "2,1,3"},
                {"modem_main_state", "modem_init_complete"}, {"network_type", "LTE"}, {"network_provider", "Carrier"},
                {"wan_apn", "internet"}, {"apn_wan_apn", "internet"}, {"signal_quality", "3"},
                {"wan_lte_ca", "ca_deactivated"}, {"cell_id", "1A2B3C"}, {"lte_ca_pcell_band", "3"},
                {"lte_ca_pcell_bandwidth", "20"}, {"lte_multi_ca_scell_info", "0,0,0,7,0,10"},
                {"nr_multi_ca_scell_info", "undefined"}, {"rscp", "0"}, {"ecio", "0"},
                {"lte_rsrp", "-95"}, {"lte_snr", "12"}, {"Z5g_rsrp", "-90"}, {"Z5g_SINR", "15"},
                {"wan_active_band", "LTE BAND 3"}, {"wan_active_channel", "1850"}, {"lte_pci", "101"},
                {"lte_ca_scell_band", "7"}, {"nr5g_action_band", "n78"}, {"nr5g_action_channel", "636666"},
                {"nr5g_pci", "202"}, {"net_select", "LTE_AND_5G"}};
        for (String[] kv : values) {
            nv.put(kv[0], kv[1]);
        }
    }

    /** Sends one advertisement: running scans get it now, scans started later get it too. */
    public void advertise() {
        byte[] local = name.getBytes(StandardCharsets.UTF_8);
        ByteBuffer adv = ByteBuffer.allocate(3 + 18 + 2 + local.length).order(ByteOrder.LITTLE_ENDIAN);
        adv.put(new byte[] {2, 0x01, 0x06, 17, 0x07});
        adv.putLong(SECURITY.getLeastSignificantBits()).putLong(SECURITY.getMostSignificantBits());
        adv.put((byte) (local.length + 1)).put((byte) 0x09).put(local);
        ScanResult result = new ScanResult(device, ScanRecord.parseFromBytes(adv.array()), -60,
                SystemClock.elapsedRealtimeNanos());
        ShadowBluetoothLeScanner scanner = shadowOf(BluetoothAdapter.getDefaultAdapter().getBluetoothLeScanner());
        scanner.addScanResult(result);
        for (ScanCallback callback : scanner.getScanCallbacks()) {
            callback.onScanResult(1, result);
        }
    }

    /** Whether the phone still holds its end of the link (it has not closed it). */
    public boolean linked() {
        return gatt != null && !shadowOf(gatt).isClosed();
    }

    /** The link drops (device switched off or out of range). */
    public void dropLink() {
        radio.execute(() -> {
            loggedIn = false;
            checkedIn = false;
            notifying.clear();
            shadowOf(gatt).notifyDisconnection(address);
        });
    }

    private void accept(BluetoothGatt newGatt) {
        ShadowBluetoothGatt shadow = shadowOf(newGatt);
        app = shadow.getGattCallback();
        gatt = newGatt;
        shadow.setGattCallback(new Link());
        BluetoothGattService security = service(SECURITY, CHECK, LOGIN);
        BluetoothGattCharacteristic check = security.getCharacteristic(CHECK);
        radio.execute(() -> {
            challenge = new byte[16];
            new SecureRandom().nextBytes(challenge);
            check.setValue(challenge);
            checkedIn = false;
            loggedIn = false;
            notifying.clear();
        });
        shadow.addDiscoverableService(security);
        shadow.addDiscoverableService(service(DATA, MAIN, SUB, THR));
        whenWaiting(1_000, () -> shadow.notifyConnection(address));
    }

    private static BluetoothGattService service(UUID uuid, UUID... characteristics) {
        BluetoothGattService service = new BluetoothGattService(uuid, BluetoothGattService.SERVICE_TYPE_PRIMARY);
        for (UUID id : characteristics) {
            boolean readable = id.equals(CHECK);
            BluetoothGattCharacteristic c = new BluetoothGattCharacteristic(id,
                    readable ? WRITE_NOTIFY | BluetoothGattCharacteristic.PROPERTY_READ : WRITE_NOTIFY,
                    readable ? BluetoothGattCharacteristic.PERMISSION_READ | BluetoothGattCharacteristic.PERMISSION_WRITE
                            : BluetoothGattCharacteristic.PERMISSION_WRITE);
            c.addDescriptor(new BluetoothGattDescriptor(CCCD,
                    BluetoothGattDescriptor.PERMISSION_READ | BluetoothGattDescriptor.PERMISSION_WRITE));
            service.addCharacteristic(c);
        }
        return service;
    }

    /** Runs on the radio thread: the device's answer to one write, or null for none. */
    private byte[] answer(UUID id, byte[] in) {
        if (id.equals(CHECK)) {
            try {
                MessageDigest md5 = MessageDigest.getInstance("MD5");
                md5.update(secret);
                checkedIn = Arrays.equals(in, md5.digest(challenge));
            } catch (NoSuchAlgorithmException e) {
                throw new IllegalStateException(e);
            }
            return new byte[] {(byte) (checkedIn ? 0 : 1)};
        }
        if (id.equals(LOGIN)) {
            loggedIn = checkedIn && password.equals(new String(in, StandardCharsets.UTF_8));
            if (checkedIn && !loggedIn) {
                wrongLogins++;
            }
            return new byte[] {(byte) (loggedIn ? 0 : 1)};
        }
        if (!loggedIn || in.length < 2) {
            return null;
        }
        String text = new String(in, 2, in.length - 2, StandardCharsets.UTF_8);
        if (in[0] == (byte) 0xFE && in[1] == (byte) 0xFF) {
            StringJoiner values = new StringJoiner(";");
            for (String key : text.split(";")) {
                values.add(nv.getOrDefault(key.replace("\"", ""), ""));
            }
            text = values.toString();
        } else if (id.equals(MAIN) && in[0] == 0x09) {
            text = connectedDevices;
        } else if (id.equals(MAIN) && in[0] == 0x0A) {
            text = negotiationSpeed;
        } else if (id.equals(THR)) {
            return new byte[] {in[0], in[1], (byte) (set(String.format("%02X%02X", in[0], in[1]), text) ? 0 : 1)};
        } else {
            return null;
        }
        byte[] value = text.getBytes(StandardCharsets.UTF_8);
        byte[] out = Arrays.copyOf(in, 2 + value.length);
        System.arraycopy(value, 0, out, 2, value.length);
        return out;
    }

    /** A feature command on THR: debug, buzzer, network mode or install location. */
    private boolean set(String head, String value) {
        boolean flag = value.equals("1") || value.equals("0");
        switch (head) {
            case "1130":
                debug = flag ? value.equals("1") : debug;
                return flag;
            case "1030":
                buzz = flag ? value.equals("1") : buzz;
                return flag;
            case "1E02":
                if (!MODES.containsKey(value)) {
                    return false;
                }
                nv.put("net_select", MODES.get(value));
                return true;
            case "0B00":
                if (!value.equals("Indoor") && !value.equals("Outdoor")) {
                    return false;
                }
                nv.put("InstallationLocation", value);
                return true;
            default:
                return false;
        }
    }

    /**
     * Runs the task on the radio thread once the calling thread waits (at most maxMillis later),
     * as a real link answers some time after the call that started it has returned.
     */
    private void whenWaiting(int maxMillis, Runnable task) {
        Thread caller = Thread.currentThread();
        radio.execute(() -> {
            for (int i = 0; i < maxMillis / 5 && caller.getState() != Thread.State.TIMED_WAITING; i++) {
                LockSupport.parkNanos(5_000_000);
            }
            task.run();
        });
    }

    private void received(BluetoothGattCharacteristic c) {
        byte[] in = c.getValue().clone();
        whenWaiting(10_000, () -> {
            byte[] out = answer(c.getUuid(), in);
            if (out != null && notifying.contains(c.getUuid())) {
                c.setValue(out);
                app.onCharacteristicChanged(gatt, c);
            }
        });
    }

    /** The device's end of the link: sees what the phone writes, passes every event on to the app. */
    private class Link extends BluetoothGattCallback {
        @Override
        public void onConnectionStateChange(BluetoothGatt g, int status, int newState) {
            app.onConnectionStateChange(g, status, newState);
        }

        @Override
        public void onServicesDiscovered(BluetoothGatt g, int status) {
            radio.execute(() -> app.onServicesDiscovered(g, status)); // discovery takes its time
        }

        @Override
        public void onCharacteristicRead(BluetoothGatt g, BluetoothGattCharacteristic c, int status) {
            app.onCharacteristicRead(g, c, status);
        }

        @Override
        public void onCharacteristicWrite(BluetoothGatt g, BluetoothGattCharacteristic c, int status) {
            received(c);
            app.onCharacteristicWrite(g, c, status);
        }

        @Override
        public void onDescriptorWrite(BluetoothGatt g, BluetoothGattDescriptor d, int status) {
            UUID id = d.getCharacteristic().getUuid();
            boolean on = Arrays.equals(d.getValue(), BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE);
            whenWaiting(10_000, () -> {
                app.onDescriptorWrite(g, d, status);
                if (on) {
                    notifying.add(id);
                } else {
                    notifying.remove(id);
                }
            });
        }

        @Override
        public void onMtuChanged(BluetoothGatt g, int mtu, int status) {
            app.onMtuChanged(g, mtu, status);
        }
    }
}
