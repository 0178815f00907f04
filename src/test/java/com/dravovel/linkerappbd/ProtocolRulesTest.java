/*
 * Checks the rules the network jobs depend on, without any UI: the request signature, the JSON
 * parsers, and HttpGetter's answers from the local API server that Device starts. The parsers and
 * getters are expected to return null for any answer they refuse, so callers test for null instead
 * of catching exceptions.
 */
package com.dravovel.linkerappbd;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.dravovel.linkerappbd.common.AppConstants;
import com.dravovel.linkerappbd.common.HttpGetter;
import com.dravovel.linkerappbd.common.JsonConverter;
import com.dravovel.linkerappbd.common.SignatureUtil;
import com.dravovel.linkerappbd.entity.UdpInfoEntity;
import com.dravovel.linkerappbd.entity.UpdateJsonEntity;
import com.dravovel.linkerappbd.entity.MachineIdInfoEntity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.LinkedHashMap;
import java.util.Map;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

/** The rules the network jobs rest on: the request signature, the JSON parsers, HTTP errors. */
@RunWith(RobolectricTestRunner.class)
public class ProtocolRulesTest {

    @Test
    public void signatureIsHmacOverSortedParameters() throws Exception {
        Map<String, String> params = new LinkedHashMap<String, String>();
        params.put("timeStamp", "20261216120000000");
        params.put("machineId", "86");
        // The same pairs in the other insertion order, to show that signing sorts the keys first.
        Map<String, String> reversed = new LinkedHashMap<String, String>();
        reversed.put("machineId", "86");
        reversed.put("timeStamp", "20261216120000000");

        Mac mac = Mac.getInstance("HmacSHA256");
        mac.init(new SecretKeySpec("HMAC_KEY_PLACEHOLDER_0".getBytes(), "HmacSHA256"));
        StringBuilder hex = new StringBuilder();
        // The expected input is the method, the path and the key-sorted name=value pairs joined
        // with "&", each part separated by a newline. The HMAC-SHA256 result is then written as
        // lowercase hex, two digits per byte.
        for (byte b : mac.doFinal("GET\n/p/v1\nmachineId=86&timeStamp=20261216120000000".getBytes())) {
            hex.append(String.format("%02x", b));
        }
        String signature = SignatureUtil.sign("/p/v1", "GET", params, 0);
        assertEquals(hex.toString(), signature);
        assertEquals(signature, SignatureUtil.sign("/p/v1", "GET", reversed, 0));
        // Changing the last argument changes the result, so that argument takes part in signing.
        assertNotEquals(signature, SignatureUtil.sign("/p/v1", "GET", params, 1));
        // An empty parameter map gives null instead of a signature.
        assertNull(SignatureUtil.sign("/p/v1", "GET", new LinkedHashMap<String, String>(), 0));
    }

    @Test
    public void jsonParsersTakeGoodAnswersAndRefuseOthers() {
        UdpInfoEntity udp = JsonConverter.parseUdpInfo("{\"code\":200,\"desc\":\"online\"}");
        assertEquals(200, udp.getCode());
        assertEquals("online", udp.getDesc());
        // Text that is not JSON must give null, not an exception.
        assertNull(JsonConverter.parseUdpInfo("online"));

        MachineIdInfoEntity login = JsonConverter.parseMachineIdInfo("{\"code\":200,\"desc\":\"ok\",\"data\":"
                + "{\"userId\":\"U1\",\"phoneNo\":\"\",\"firstLogin\":true,\"lastLoginTime\":\"\"}}");
        assertEquals(200, login.getStatus());
        assertEquals("U1", login.getUserId());
        // A code other than 200, or data without a userId, gives null.
        assertNull(JsonConverter.parseMachineIdInfo("{\"code\":401,\"desc\":\"bad signature\",\"data\":null}"));
        assertNull(JsonConverter.parseMachineIdInfo("{\"code\":200,\"desc\":\"ok\",\"data\":{}}"));

        UpdateJsonEntity update = JsonConverter.parseUpdateInfo("{\"android\":{\"UpdateContent\":\"axb\","
                + "\"UpdateDate\":\"d\",\"LatestVersion\":\"1.1\",\"DownloadSrc\":\"u\"}}");
        assertEquals("1.1", update.getLatestVersion());
        assertEquals("u", update.getDownloadSrc());
        assertEquals("axb", update.getUpdateConnect());
        // Only the "android" object is read, so an answer without it gives null.
        assertNull(JsonConverter.parseUpdateInfo("{\"ios\":{}}"));
    }

    @Test
    public void httpGetterGivesNullOnHttpErrorsAndRefusals() throws Exception {
        Device.startServers();
        HttpGetter getter = new HttpGetter();
        // Server time comes back as 17 digits.
        assertTrue(getter.fetchSystemTime("", "").matches("\\d{17}"));
        assertEquals(200, getter.fetchMachineIdInfo("86").getStatus());
        // an unknown user is refused with a code other than 200
        assertNull(getter.postExchangeStep("20261214", "nobody", "13800000000", "70000,0,0,0,0,0,0,"));

        // Under this base every call fails, and each getter reports that failure as null.
        AppConstants.apiBaseUrl = Device.api.baseUrl() + "gone/";
        assertNull(getter.fetchSystemTime("", ""));
        assertNull(getter.fetchMachineIdInfo("86"));
        assertNull(getter.postExchangeStep("20261214", "U1", "13800000000", "1,"));
    }
}
