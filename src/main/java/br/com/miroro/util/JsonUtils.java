/*
 * Central JSON conversion built on Gson. The shared gson instance has custom adapters for seller
 * errors, API error descriptions and delivery windows, plus a fixed date pattern. fromJson wraps
 * it so that a parse failure returns null and is reported as a tracking event instead of being
 * thrown. A second instance, paymentGson, writes payment DTOs through PaymentTypeSerializer and
 * keeps null fields. The adapters call the shared gson, not the context, for nested values.
 */
package br.com.miroro.util;

import br.com.miroro.tracking.DefaultNavigationTracker;
import br.com.miroro.data.checkout.CheckoutDelivery;
import br.com.miroro.data.checkout.Installment;
import br.com.miroro.data.pojo.ApiError;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

public class JsonUtils {

    /**
     * Each error type gets a separate serializer and deserializer; delivery windows get only a
     * deserializer, so they are written reflectively. Dates use a literal 'T' between date and
     * time, with no zone or fraction part.
     */
    public static final Gson gson = new GsonBuilder()
            .registerTypeAdapter(ApiError.SellerErrorList.class, new SellerErrorListDeserializer())
            .registerTypeAdapter(ApiError.SellerErrorList.class, new SellerErrorListSerializer())
            .registerTypeAdapter(CheckoutDelivery.DeliveryWindowMap.class, new DeliveryWindowMapAdapter())
            .registerTypeAdapter(ApiError.ApiErrorDescription.class, new ApiErrorDescriptionDeserializer())
            .registerTypeAdapter(ApiError.ApiErrorDescription.class, new ApiErrorDescriptionSerializer())
            .setDateFormat("yyyy-MM-dd'T'HH:mm:ss")
            .create();


    public static final Gson paymentGson = new GsonBuilder()
            .registerTypeAdapter(Installment.PaymentTypeDTO.class, new PaymentTypeSerializer())
            .serializeNulls()
            .create();

    /**
     * Receive a json (as {@link String} and return an instance of a given {@link Class}
     */
    @SuppressWarnings("unchecked")
    public static <T> T fromJson(final String json, final Class<T> classOfT) {
        // Any exception is caught, including a syntax error or one thrown by a custom adapter. The
        // caller gets null, and the tracker receives the exception class, its message and the raw
        // JSON text.
        T object = null;
        try {
            object = gson.fromJson(json, classOfT);
        } catch (Exception e) {
            Map<String, String> eventParams = new HashMap<String, String>();
            eventParams.put("exception", e.getClass().getName());
            eventParams.put("message", e.getMessage());
            eventParams.put("json", json);
            DefaultNavigationTracker.getInstance().sendEvent("EVENT_PARSER_ERR", eventParams, false);
        }
        return object;
    }

    private static class SellerErrorListSerializer implements JsonSerializer<ApiError.SellerErrorList> {
        @Override
        public JsonElement serialize(final ApiError.SellerErrorList objectToSerialize, final Type typeOfObject,
                    final JsonSerializationContext context) {
            // Writes only the wrapped errors value, so the wrapper adds no JSON level of its own.
            // That value is not a SellerErrorList, so this call does not come back into this
            // serializer.
            return JsonUtils.gson.toJsonTree(objectToSerialize.errors);
        }
    }

    private static class SellerErrorListDeserializer implements JsonDeserializer<ApiError.SellerErrorList> {

        public ApiError.SellerErrorList readSellerErrorList(final JsonElement json, final Type typeOfT,
                                                            final JsonDeserializationContext context)
                throws JsonParseException {
            // The value must be a JSON object; anything else makes getAsJsonObject throw.
            JsonObject JsonObject = json.getAsJsonObject();
            Map<String, ApiError.SellerError> processedMap = new HashMap<>();

            for (Map.Entry<String, JsonElement> entry : JsonObject.entrySet()) {
                ApiError.SellerError value = context.deserialize(entry.getValue(), ApiError.SellerError.class);
                String key = entry.getKey();
                // Keys are trimmed, so "a " and "a" collapse into one entry, and the one that
                // comes later in the JSON wins.
                processedMap.put(key.trim(), value);
            }
            return new ApiError.SellerErrorList(processedMap);
        }

        @Override
        public ApiError.SellerErrorList deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context)
                throws JsonParseException {
            return readSellerErrorList(json, typeOfT, context);
        }

    }

    private static class ApiErrorDescriptionSerializer implements JsonSerializer<ApiError.ApiErrorDescription> {
        @Override
        public JsonElement serialize(final ApiError.ApiErrorDescription objectToSerialize, final Type typeOfObject,
                    final JsonSerializationContext context) {
            // Picks the first non-null part in the order cart error, cookies, error message, text
            // message; if all four are null the serializer returns null.
            JsonElement result = null;
            if (objectToSerialize.cartError != null) {
                result = JsonUtils.gson.toJsonTree(objectToSerialize.cartError);
            } else if (objectToSerialize.cookies != null) {
                JsonObject cookies = new JsonObject();
                // Cookies are wrapped under a "cookies" key, as in {"cookies":["x"]}, while the
                // other parts are written as bare values.
                cookies.add("cookies", JsonUtils.gson.toJsonTree(objectToSerialize.cookies));
                result = cookies;
            } else if (objectToSerialize.errorMessage != null) {
                result = JsonUtils.gson.toJsonTree(objectToSerialize.errorMessage);
            } else if (objectToSerialize.textMessage != null) {
                result = JsonUtils.gson.toJsonTree(objectToSerialize.textMessage);
            }

            return result;
        }
    }

    private static class ApiErrorDescriptionDeserializer implements JsonDeserializer<ApiError.ApiErrorDescription> {

        public ApiError.ApiErrorDescription readApiErrorDescription(final JsonElement json, final Type typeOfT,
                                                                    final JsonDeserializationContext context)
                throws JsonParseException {
            // Tries readings from most to least specific; each reading that succeeds sets its
            // matching flag and returns at once.
            ApiError.ApiErrorDescription result = new ApiError.ApiErrorDescription();
            // Tratamento de exception quando cookies vem "" / mais um tratamento de texto somente
            try {
                try {
                    ApiError.CartError cartError = context.deserialize(json, ApiError.CartError.class);
                    // A cart error counts only when errorMap, errorCode and errorMessage are all
                    // present; a partial match falls through to the next reading.
                    boolean hasTheExpectedFields = cartError.errorMap != null
                            && cartError.errorCode != null
                            && cartError.errorMessage != null;

                    if (hasTheExpectedFields) {
                        result.cartError = cartError;
                        result.isCartError = true;
                        return result;
                    }
                } catch (JsonParseException ignored) {
                }

                try {
                    ApiError.ApiErrorMessage errorMessage = context.deserialize(json, ApiError.ApiErrorMessage.class);
                    // An error message counts when errorId or message is a non-empty string, so
                    // {"message":""} alone is rejected.
                    boolean hasTheExpectedFields = (errorMessage.errorId != null && errorMessage.errorId.length() != 0)
                            || (errorMessage.message != null && errorMessage.message.length() != 0);

                    if (hasTheExpectedFields) {
                        result.errorMessage = errorMessage;
                        result.isNormalError = true;
                        return result;
                    }
                } catch (JsonParseException ignored) {
                }

                JsonElement root = json;

                JsonObject JsonObject = root.getAsJsonObject();
                Set<Map.Entry<String, JsonElement>> entries = JsonObject.entrySet();
                // Each member is tried as a string array. The first one that parses becomes the
                // cookies and ends the loop. Each one that fails leaves its raw JSON in
                // textMessage, so a later failure overwrites an earlier one. An empty object {}
                // skips the loop and returns a description with no part set.
                for (Map.Entry<String, JsonElement> entry : entries) {
                    try {
                        result.cookies = context.deserialize(entry.getValue(), String[].class);
                        result.isEmpty = true;
                        return result;
                    } catch (JsonParseException ignored) {
                        result.textMessage = entry.getValue().toString();
                    }
                }

            } catch (Exception e) {
                // Reached when the JSON is not an object or a reading throws outside the inner
                // catches. JSON null makes the first reading yield null and ends here with
                // textMessage "null". A primitive keeps its JSON form, so "Erro" becomes
                // "\"Erro\"" with its quotes. An empty JSON string gives no text and marks the
                // description empty.
                String text = json.toString();
                if (text.length() > 0 && !text.equals ("\"\"")) {
                    result.textMessage = json.toString();
                } else {
                    result.textMessage = null;
                    result.isEmpty = true;
                }
            }

            return result;
        }

        @Override
        public ApiError.ApiErrorDescription deserialize(JsonElement json, Type typeOfT,
                                                        JsonDeserializationContext context)
                throws JsonParseException {
            return readApiErrorDescription(json, typeOfT, context);
        }
    }

    private static class DeliveryWindowMapAdapter implements JsonDeserializer<CheckoutDelivery.DeliveryWindowMap> {
        public CheckoutDelivery.DeliveryWindowMap readDeliveryWindowMap(final JsonElement json, final Type typeOfT,
                                                                        final JsonDeserializationContext context)
                throws JsonParseException {
            // The input must be a JSON object whose values are arrays of delivery windows.
            JsonObject JsonObject = json.getAsJsonObject();
            List<CheckoutDelivery.DeliveryWindowKeyValues>
                    targetList = new ArrayList<>();

            for (Map.Entry<String, JsonElement> entry : JsonObject.entrySet()) {
                CheckoutDelivery.DeliveryWindow[] value = context.deserialize(entry.getValue(), CheckoutDelivery.DeliveryWindow[].class);
                String key = entry.getKey();

                CheckoutDelivery.DeliveryWindowKeyValues keyValue = new CheckoutDelivery.DeliveryWindowKeyValues(key.trim(), value);
                // Entries go into a list in the order Gson's JsonObject keeps them, which is
                // document order. Keys are trimmed, but unlike the seller map, equal trimmed keys
                // stay as separate entries.
                targetList.add(keyValue);
            }
            return new CheckoutDelivery.DeliveryWindowMap(targetList);
        }

        @Override
        public CheckoutDelivery.DeliveryWindowMap deserialize(final JsonElement json, final Type typeOfT,
                                                              final JsonDeserializationContext context)
                throws JsonParseException {
            return readDeliveryWindowMap(json, typeOfT, context);
        }
    }

    private static class PaymentTypeSerializer implements JsonSerializer<Installment.PaymentTypeDTO> {

        @Override
        public JsonElement serialize(Installment.PaymentTypeDTO src, Type typeOfSrc, JsonSerializationContext context) {
            // Bank slip is checked first, so a DTO marked as bank slip is written this way even if
            // it carries cards. The shared gson has no adapter for this DTO, so toJsonTree
            // serializes it reflectively without coming back here. The amount then moves from
            // firstCreditCardAmount to a "value" property, and the flag is dropped.
            if (src.isBankSlip) {
                JsonObject finalPaymentType = gson
                        .toJsonTree(src, typeOfSrc)
                        .getAsJsonObject();

                finalPaymentType.remove("firstCreditCardAmount");
                finalPaymentType.remove("isBankSlip");
                finalPaymentType.addProperty("value", src.firstCreditCardAmount);

                return finalPaymentType;
            }

            boolean isCreditCard = (src.firstCreditCard != null) || (src.secondCreditCard != null);
            if (isCreditCard) {

                // Builds the card payload as text; a missing card becomes a literal null through
                // %s, and %d needs firstCreditCardAmount to be an integral number. For example,
                // 1500 with only a first card gives
                // {"firstCreditCard":{...},"secondCreditCard":null,"firstCreditCardAmount":1500,"credit":true,"id":null}.
                // The null members stay when paymentGson writes the tree, because it serializes
                // nulls.
                String finalPaymentType = String.format(Locale.US,
                        "{ \"firstCreditCard\":%s, \"secondCreditCard\":%s, " +
                                "\"firstCreditCardAmount\":%d, \"credit\":true, \"id\":null }",
                        src.firstCreditCard != null ? gson.toJson(src.firstCreditCard) : null,
                        src.secondCreditCard != null ? gson.toJson(src.secondCreditCard) : null,
                        src.firstCreditCardAmount);

                JsonParser parser = new JsonParser();

                return parser.parse(finalPaymentType);
            }

            // With neither a bank slip nor any card, the reflective tree is sent with only the
            // isBankSlip marker removed.
            JsonObject finalPaymentType = gson
                    .toJsonTree(src, typeOfSrc)
                    .getAsJsonObject();
            finalPaymentType.remove("isBankSlip");
            return finalPaymentType;

        }

    }


}
