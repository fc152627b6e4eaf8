/*
 * Builds the Retrofit endpoints used for payment calls, keeping response bodies as raw strings
 * through the scalars converter and using an HTTP client built from a y_2 builder.
 */
package app.payment;

import b.PaymentEndpoints;
import fd.PaymentConfig;
import lh.y_2;

import retrofit2.Retrofit;
import retrofit2.converter.scalars.ScalarsConverterFactory;

public final class PaymentService {

    public static PaymentService instance;

    public final PaymentEndpoints endpoints;

    public PaymentService() {
        y_2.a_2 clientBuilder = new y_2.a_2();
        clientBuilder.h_2 = false;
        // PaymentConfig.testEnvironment is read only here, so flipping it later has no effect on
        // an already built instance.
        this.endpoints = new Retrofit.Builder().addConverterFactory(ScalarsConverterFactory.create()).baseUrl(PaymentConfig.testEnvironment ? "https://test.epayment.quamera.eu/" : "https://epayment.quamera.eu/").client(new y_2(clientBuilder)).build().create(PaymentEndpoints.class);
    }
}
