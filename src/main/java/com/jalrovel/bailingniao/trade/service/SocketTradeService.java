/*
 * Sends command-coded requests over a TLS socket and routes decoded responses to callbacks. init
 * builds a socket factory from key store bytes and starts a TradeConnection, passing appContext,
 * which only onCreate sets, so the service should be created first. enqueueRequest records the
 * callback under the command code and request id and queues the request; RequestSenderThread takes
 * each one and sendRequest encodes it behind a header. Results reach messageHandler as Messages
 * whose arg1 selects connection success, a response, a timeout, a send failure or a missing
 * connection. The maps, queue and connection are static and outlive any one service instance.
 */
package com.jalrovel.bailingniao.trade.service;

import android.annotation.SuppressLint;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.widget.Toast;

import com.jalrovel.bailingniao.model.DailyRate;
import com.jalrovel.bailingniao.trade.model.account.AccountFundsRequest;
import com.jalrovel.bailingniao.trade.model.account.EarningsResponse;
import com.jalrovel.bailingniao.trade.model.account.LoginRequest;
import com.jalrovel.bailingniao.trade.model.account.PasswordChangeRequest;
import com.jalrovel.bailingniao.trade.model.account.QueryRequest;
import com.jalrovel.bailingniao.trade.model.account.OrderRequest;
import com.jalrovel.bailingniao.trade.model.PositionResponse;
import com.jalrovel.bailingniao.trade.model.QueryRange;
import com.jalrovel.bailingniao.trade.model.PagedListResponse;
import com.jalrovel.bailingniao.trade.model.StartEndRequest;
import com.jalrovel.bailingniao.trade.model.OrderListResponse;
import com.jalrovel.bailingniao.trade.model.IntRequest;
import com.jalrovel.bailingniao.trade.model.EntrustListResponse;
import com.jalrovel.bailingniao.trade.model.CountRangeRequest;
import com.jalrovel.bailingniao.trade.model.TradeSummary;
import com.jalrovel.bailingniao.trade.model.OrderDetailResponse;
import com.jalrovel.bailingniao.trade.model.DateParts;
import com.jalrovel.bailingniao.trade.model.BankBalanceResponse;
import com.jalrovel.bailingniao.trade.model.TimeParts;
import com.jalrovel.bailingniao.trade.model.TradeOrderResponse;
import com.jalrovel.bailingniao.trade.model.DownloadResponse;
import com.jalrovel.bailingniao.trade.data.model.AvailableVolResponse;
import com.jalrovel.bailingniao.trade.data.model.BaseResponse;
import com.jalrovel.bailingniao.trade.data.model.BinaryAccountResponse;
import com.jalrovel.bailingniao.trade.data.model.BinaryStringRequest;
import com.jalrovel.bailingniao.trade.data.model.BusinessListResponse;
import com.jalrovel.bailingniao.trade.data.model.CancelOrderRequest;
import com.jalrovel.bailingniao.trade.data.model.DayDealResponse;
import com.jalrovel.bailingniao.trade.data.model.DayEntrustQueryResponse;
import com.jalrovel.bailingniao.trade.data.model.DayEntrustRequest;
import com.jalrovel.bailingniao.trade.data.model.EntrustHisRequest;
import com.jalrovel.bailingniao.trade.data.model.EntrustHisResponse;
import com.jalrovel.bailingniao.trade.data.model.DayEntrustQueryRequest;
import com.jalrovel.bailingniao.trade.data.model.EntrustQueryRequest;
import com.jalrovel.bailingniao.trade.data.model.EntrustDetailResponse;
import com.jalrovel.bailingniao.trade.data.model.EntrustRequest;
import com.jalrovel.bailingniao.trade.data.model.BinaryRequest;
import com.jalrovel.bailingniao.trade.data.model.BinaryEntrustResponse;
import com.jalrovel.bailingniao.trade.model.rank.ClientSortInfo;
import com.jalrovel.bailingniao.trade.data.model.EntrustOrder;
import com.jalrovel.bailingniao.trade.data.model.EntrustResponse;
import com.jalrovel.bailingniao.trade.data.model.HistoryBusinessRequest;
import com.jalrovel.bailingniao.trade.model.Credential;
import com.jalrovel.bailingniao.trade.model.ItemBase;
import com.jalrovel.bailingniao.trade.model.ResultHeader;
import com.jalrovel.bailingniao.trade.model.TaskEntry;
import com.jalrovel.bailingniao.trade.model.Callback;
import com.jalrovel.bailingniao.trade.model.NoticeBean;
import com.jalrovel.bailingniao.trade.model.PaymentDetail;
import com.jalrovel.bailingniao.trade.model.ExtraInfo;
import com.jalrovel.bailingniao.trade.model.RateInfo;
import com.jalrovel.bailingniao.trade.model.Limit;
import com.jalrovel.bailingniao.trade.model.TransactionList;
import com.jalrovel.bailingniao.trade.model.Session;
import com.jalrovel.bailingniao.trade.model.Verification;
import com.jalrovel.bailingniao.model.PositionItem;
import com.jalrovel.bailingniao.trade.service.codec.HeaderCodec;
import com.jalrovel.bailingniao.trade.service.codec.PacketEncoder;
import com.jalrovel.bailingniao.trade.service.codec.RequestEncoder;
import com.jalrovel.bailingniao.trade.service.codec.ResponseDecoder;
import com.jalrovel.bailingniao.trade.service.codec.ResponseParser;

import java.security.KeyStore;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.PriorityBlockingQueue;

import javax.net.SocketFactory;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManagerFactory;

public class SocketTradeService extends Service {
	/**
	 * Names the key store format passed to KeyStore.getInstance; if no provider supports it or the
	 * downloaded bytes are in another format, an exception is thrown and createSocketFactory
	 * returns null.
	 */
	private static final String KEYSTORE_TYPE = "BKS";
	/**
	 * Used as the algorithm name for both the KeyManagerFactory and the TrustManagerFactory, not
	 * as a certificate type.
	 */
	public static final String CERT_TYPE = "X509";
	/**
	 * The same characters both open the key store in load and unlock its private keys in
	 * KeyManagerFactory.init.
	 */
	public static final String KEYSTORE_PASSWORD = "KEYSTORE_PASSWORD_PLACEHOLDER";

	/**
	 * Stores the connection listener first, so it is set even when the socket factory cannot be
	 * built. When createSocketFactory returns null, no TradeConnection is started and socketThread
	 * keeps its previous value; if that is null, every later send posts arg1 -3 and only the
	 * not-initialized toast appears.
	 */
	public static void init(final Callback l, DownloadResponse downloadResponse) {
		listener = l;
		SocketFactory socketFactory = createSocketFactory(downloadResponse);
		if (socketFactory != null) {
			// The connection shares messageHandler, so the events it posts arrive in the same
			// handleMessage as the notices posted by sendRequest.
			socketThread = new TradeConnection(messageHandler, downloadResponse,
					appContext, socketFactory);
			socketThread.start();
		}
	}
	
	/**
	 * Builds a TLS socket factory from one key store that serves both as the client's key material
	 * and as the set of trusted certificates. Any exception, including one from a null
	 * DownloadResponse, is printed and turned into a null return rather than propagated to init.
	 */
	private static SocketFactory createSocketFactory(DownloadResponse downloadResponse) {
		SSLSocketFactory factory = null;
		try {
			KeyManagerFactory keyManagerFactory = KeyManagerFactory.getInstance(CERT_TYPE);
			KeyStore keyStore = KeyStore.getInstance(KEYSTORE_TYPE);
			// load reads the key store from the stream returned by getContent.
			keyStore.load(downloadResponse.getContent(), KEYSTORE_PASSWORD.toCharArray());
			keyManagerFactory.init(keyStore, KEYSTORE_PASSWORD.toCharArray());

			TrustManagerFactory trustManagerFactory = TrustManagerFactory.getInstance(CERT_TYPE);
			// The trust managers trust the certificates in this same key store, so the server's
			// chain must lead to one of them for the handshake to succeed.
			trustManagerFactory.init(keyStore);

			SSLContext context = SSLContext.getInstance("TLS");
			// Passing null as the SecureRandom makes SSLContext use its default randomness source.
			context.init(keyManagerFactory.getKeyManagers(), trustManagerFactory.getTrustManagers(), null);

			factory = context.getSocketFactory();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return factory;
	}

	/**
	 * Hands new key store data to the running connection through resetConnection. With no
	 * connection yet, only a toast is shown and the data is not kept, so init is still needed to
	 * start one.
	 */
	public static void updateConfig(DownloadResponse downloadResponse) {
		if (socketThread != null) {
			socketThread.resetConnection(downloadResponse);
		} else {
			Toast.makeText(appContext, "交易未初始化", Toast.LENGTH_SHORT).show();
		}
	}
	
	/**
	 * The sender loop checks this flag only after take() returns. onDestroy interrupts a sender
	 * waiting on an empty queue so that it exits.
	 */
	private boolean running;
	/**
	 * Created and started in onCreate; interrupted in onDestroy.
	 */
	private RequestSenderThread sender;
	/**
	 * Sets appContext, which init and the toasts need, and sets running before starting the sender
	 * so its loop does not exit at once. Requests enqueued before this point wait in the static
	 * queue until the sender takes them.
	 */
	@Override
	public void onCreate() {
		super.onCreate();
		appContext = this;
		running = true;
		sender = new RequestSenderThread();
		sender.start();
	}

	/**
	 * running is cleared before the interrupt, so when take() throws in the sender the loop test
	 * sees false and run returns; in the reverse order the sender could loop back into take() and
	 * block again.
	 */
	@Override
	public void onDestroy() {
		super.onDestroy();
		running = false;
		if (sender != null) {
			sender.interrupt();
		}
		if (socketThread != null) {
			socketThread.shutdown();
		}
	}

	/**
	 * Returns null, so the service cannot be bound and is driven through its static methods once
	 * started.
	 */
	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	/**
	 * Maps each command code to the callback of the request most recently enqueued with that code.
	 * Responses pick their callback here, so two outstanding requests with the same code both
	 * report to the newer callback; a timeout may set the value to null.
	 */
	@SuppressLint("UseSparseArrays")
	private static Map<Integer, Callback> listenerMap = new HashMap<>();
	/**
	 * The request last enqueued for each command code.
	 */
	@SuppressLint("UseSparseArrays")
	private static Map<Integer, TaskEntry> latestRequestMap = new HashMap<>();
	/**
	 * Maps request id to callback from enqueueRequest until sendRequest finishes that request. It
	 * is synchronized because sendRequest removes entries on the sender thread while
	 * enqueueRequest may be called from another.
	 */
	@SuppressLint("UseSparseArrays")
	private static Map<Integer, Callback> seqListenerMap = Collections.synchronizedMap(new HashMap<Integer, Callback>());
	/**
	 * No comparator is given, so TaskEntry's natural ordering, not insertion order, decides which
	 * request is sent next. 100 is only the initial capacity; the queue grows without bound.
	 */
	private static PriorityBlockingQueue<TaskEntry> requestQueue = new PriorityBlockingQueue<>(
			100);
	/**
	 * Built with the no-argument Handler constructor, so it is bound to the Looper of the thread
	 * that initializes this class, and every callback and toast below runs on that thread.
	 */
	private static Handler messageHandler = new Handler() {

		// arg1 selects the event: 100 is connection success, 0 a response, -1 a timeout, -2 a send
		// failure and -3 no connection. Messages with any other arg1 are ignored.
		@Override
		public void handleMessage(Message msg) {
			if (msg.arg1 == 100) {
				if (listener != null) {
					// Connection success goes to the listener set in init, not to a per-request
					// callback, and arg2 is passed through unchanged.
					listener.onResult(100, msg.arg2, "服务器连接成功", msg.obj);
				}
			} else if (msg.arg1 == 0) {
				// The response's command code comes from getCommand and picks both the decoder and
				// the callback. getRequestId is passed through to callbacks as the last argument.
				Session session = (Session) msg.obj;
				int requestId = session.getRequestId();
				int code = session.getCommand();
				// The raw response body travels in the message's Bundle under the key
				// RspDataBuffer.
				byte[] buffer = msg.getData().getByteArray("RspDataBuffer");
				// The callback is looked up by command code only, so it may be null when no
				// request of this code was enqueued or a timeout cleared it. The body is still
				// decoded in that case, but nothing is reported.
				com.jalrovel.bailingniao.trade.model.Callback l = listenerMap.get(code);
				switch (code) {
				// A login response that fails to decode reports result code 1 with the
				// login-failed text, while the other cases here report -1 on failure.
				case 11100: {
					// The decoded object stays null when decoding throws, and the callback then
					// gets null alongside the failure code and text; the cases below follow the
					// same shape.
					QueryRequest result = null;
					int resultCode;
					String text;
					try {
						result = ResponseDecoder.decodeRecord(buffer);
						resultCode = result.getCode();
						text = result.getMessage();
					} catch (Exception e) {
						e.printStackTrace();
						text = "登录失败";
						resultCode = 1;
					}
					if (l != null) {
						l.onResult(code, resultCode, text, result, requestId);
					}
				}
					break;
				case 11103: {
					EarningsResponse earnings = null;
					int resultCode;
					String text;
					try {
						earnings = ResponseDecoder.decodeJsonResponse(buffer);
						resultCode = earnings.getCode();
						text = earnings.getMessage();
					} catch (Exception e) {
						e.printStackTrace();
						resultCode = -1;
						text = "账户资金查询失败";
					}
					if (l != null) {
						l.onResult(code, resultCode, text, earnings, requestId);
					}
				}
					break;
				// resultCode starts at -1 because the catch sets only the text. This case and
				// 11848 call the four-argument onResult with no decoded object.
				case 11106: {
					int resultCode = -1;
					String text;
					try {
						// Only the header's code and message are used; the ResultHeader itself is
						// not passed on.
						ResultHeader header = ResponseDecoder.decodeStatus(buffer);
						resultCode = header.getHeaderCode();
						text = header.getHeaderMessage();
					} catch (Exception e) {
						e.printStackTrace();
						text = "密码修改失败";
					}
					if (l != null) {
						l.onResult(code, resultCode, text, requestId);
					}
				}
					break;
				case 11114: {
					AvailableVolResponse availableVolResponse = null;
					int resultCode;
					String text;
					try {
						availableVolResponse = ResponseDecoder.decodeAvailableVolResponse(buffer);
						resultCode = availableVolResponse.getCode();
						text = availableVolResponse.getMessage();
					} catch (Exception e) {
						e.printStackTrace();
						resultCode = -1;
						text = "请求可买量失败";
					}
					if (l != null) {
						l.onResult(code, resultCode, text, availableVolResponse, requestId);
					}
				}
					break;
				case 11115: {
					BaseResponse baseResponse = null;
					int resultCode;
					String text;
					try {
						baseResponse = ResponseDecoder.decodeBaseResponse(buffer);
						resultCode = baseResponse.getCode();
						text = baseResponse.getMessage();
					} catch (Exception e) {
						e.printStackTrace();
						resultCode = -1;
						text = "撤单失败";
					}
					if (l != null) {
						l.onResult(code, resultCode, text, baseResponse, requestId);
					}
				}
					break;
				case 11116: {
					EntrustResponse orderResponse = null;
					int resultCode;
					String text;
					try {
						orderResponse = ResponseDecoder.decodeOrderResponse(buffer);
						resultCode = orderResponse.getCode();
						text = orderResponse.getMessage();
					} catch (Exception e) {
						e.printStackTrace();
						resultCode = -1;
						text = "委托失败";
					}
					if (l != null) {
						l.onResult(code, resultCode, text, orderResponse, requestId);
					}
				}
					break;
				case 11117: {
					BusinessListResponse businessListResponse = null;
					int resultCode;
					String text;
					try {
						businessListResponse = ResponseDecoder.decodeBusinessListResponse(buffer);
						resultCode = businessListResponse.getCode();
						text = businessListResponse.getMessage();
					} catch (Exception e) {
						e.printStackTrace();
						resultCode = -1;
						text = "当日成交查询失败";
					}
					if (l != null) {
						l.onResult(code, resultCode, text, businessListResponse, requestId);
					}
				}
					break;
				case 11118: {
					EntrustDetailResponse entrustDetailResponse = null;
					int resultCode;
					String text;
					try {
						entrustDetailResponse = ResponseDecoder.decodeEntrustDetailResponse(buffer);
						resultCode = entrustDetailResponse.getCode();
						text = entrustDetailResponse.getMessage();
					} catch (Exception e) {
						e.printStackTrace();
						resultCode = -1;
						text = "可撤单委托查询失败";
					}
					if (l != null) {
						l.onResult(code, resultCode, text, entrustDetailResponse, requestId);
					}
				}
					break;
				case 11119: {
					DayEntrustQueryResponse dayEntrustQueryResponse = null;
					int resultCode;
					String text;
					try {
						dayEntrustQueryResponse = ResponseDecoder.decodeEntrustListResponse(buffer);
						resultCode = dayEntrustQueryResponse.getCode();
						text = dayEntrustQueryResponse.getMessage();
					} catch (Exception e) {
						e.printStackTrace();
						resultCode = -1;
						text = "当日委托查询失败";
					}
					if (l != null) {
						l.onResult(code, resultCode, text, dayEntrustQueryResponse, requestId);
					}
				}
					break;
				case 11120: {
					EntrustHisResponse entrustHisResponse = null;
					int resultCode;
					String text;
					try {
						entrustHisResponse = ResponseDecoder.decodeHistoryEntrustResponse(buffer);
						resultCode = entrustHisResponse.getCode();
						text = entrustHisResponse.getMessage();
					} catch (Exception e) {
						e.printStackTrace();
						resultCode = -1;
						text = "历史委托查询失败";
					}
					if (l != null) {
						l.onResult(code, resultCode, text, entrustHisResponse, requestId);
					}
				}
					break;
				case 11121: {
					DayDealResponse dayDealResponse = null;
					int resultCode;
					String text;
					try {
						dayDealResponse = ResponseDecoder.decodeHistoryBusinessResponse(buffer);
						resultCode = dayDealResponse.getCode();
						text = dayDealResponse.getMessage();
					} catch (Exception e) {
						e.printStackTrace();
						resultCode = -1;
						text = "历史成交查询失败";
					}
					if (l != null) {
						l.onResult(code, resultCode, text, dayDealResponse, requestId);
					}
				}
					break;
				// This case parses without a try block, so a parse exception leaves handleMessage
				// and no callback runs. This case and 40008 report code 0 and empty text on success.
				case 11123: {
					List<PositionItem> response6 = ResponseParser
							.parseHolders(buffer);
					if (l != null) {
						l.onResult(code, 0, "", response6, requestId);
					}
				}
					break;
				case 11146: {
					BinaryEntrustResponse binaryEntrustResponse = null;
					int resultCode;
					String text;
					try {
						binaryEntrustResponse = ResponseDecoder.decodeBinaryEntrustResponse(buffer);
						resultCode = binaryEntrustResponse.getCode();
						text = binaryEntrustResponse.getMessage();
					} catch (Exception e) {
						e.printStackTrace();
						resultCode = -1;
						text = "持仓查询失败";
					}
					if (l != null) {
						l.onResult(code, resultCode, text, binaryEntrustResponse, requestId);
					}
				}
					break;
				case 11842: {
					BinaryAccountResponse binaryAccountResponse = null;
					int resultCode;
					String text;
					try {
						binaryAccountResponse = ResponseDecoder.decodeBinaryAccountResponse(buffer);
						resultCode = binaryAccountResponse.getCode();
						text = binaryAccountResponse.getMessage();
					} catch (Exception e) {
						e.printStackTrace();
						resultCode = -1;
						text = "基金AB查询失败";
					}
					if (l != null) {
						l.onResult(code, resultCode, text, binaryAccountResponse, requestId);
					}
				}
					break;
				case 11848: {
					int resultCode;
					String text;
					try {
						ResultHeader header = ResponseDecoder.decodeStatus(buffer);
						resultCode = header.getHeaderCode();
						text = header.getHeaderMessage();
					} catch (Exception e) {
						e.printStackTrace();
						resultCode = -1;
						text = "注册失败";
					}
					if (l != null) {
						l.onResult(code, resultCode, text, requestId);
					}
				}
					break;
				case 11868: {
					PositionResponse positionResponse = null;
					int resultCode;
					String text;
					try {
						positionResponse = ResponseParser.parseQuoteList(buffer);
						resultCode = positionResponse.getCode();
						text = positionResponse.getMessage();
					} catch (Exception e) {
						e.printStackTrace();
						resultCode = -1;
						text = "收益率查询失败";
					}
					if (l != null) {
						l.onResult(code, resultCode, text, positionResponse, requestId);
					}
				}
					break;
				// Uses the same failure text as 11868.
				case 20002: {
					EntrustListResponse itemList = null;
					int resultCode;
					String text;
					try {
						itemList = ResponseParser.parseItemList(buffer);
						resultCode = itemList.getCode();
						text = itemList.getMessage();
					} catch (Exception e) {
						e.printStackTrace();
						resultCode = -1;
						text = "收益率查询失败";
					}
					if (l != null) {
						l.onResult(code, resultCode, text, itemList, requestId);
					}
				}
					break;
				// Like 11106 and 11848 this decodes a status header, but here the ResultHeader
				// itself is passed to the callback.
				case 20004: {
					ResultHeader header = null;
					int resultCode;
					String text;
					try {
						header = ResponseDecoder.decodeStatus(buffer);
						resultCode = header.getHeaderCode();
						text = header.getHeaderMessage();
					} catch (Exception e) {
						e.printStackTrace();
						resultCode = -1;
						text = "竞猜失败";
					}
					if (l != null) {
						l.onResult(code, resultCode, text, header, requestId);
					}
				}
					break;
				case 20006: {
					PaymentDetail paymentDetail = null;
					int resultCode;
					String text;
					try {
						paymentDetail = ResponseParser.parseAccountInfo(buffer);
						resultCode = paymentDetail.getCode();
						text = paymentDetail.getMessage();
					} catch (Exception e) {
						e.printStackTrace();
						resultCode = -1;
						text = "竞猜查询失败";
					}
					if (l != null) {
						l.onResult(code, resultCode, text, paymentDetail, requestId);
					}
				}
					break;
				case 20008: {
					OrderListResponse orderList = null;
					int resultCode;
					String text;
					try {
						orderList = ResponseParser.parseOrderList(buffer);
						resultCode = orderList.getCode();
						text = orderList.getMessage();
					} catch (Exception e) {
						e.printStackTrace();
						resultCode = -1;
						text = "竞猜查询失败";
					}
					if (l != null) {
						l.onResult(code, resultCode, text, orderList, requestId);
					}
				}
					break;
				case 20016: {
					PagedListResponse pagedResponse = null;
					int resultCode;
					String text;
					try {
						pagedResponse = ResponseParser.parseBatchList(buffer);
						resultCode = pagedResponse.getCode();
						text = pagedResponse.getMessage();
					} catch (Exception e) {
						e.printStackTrace();
						resultCode = -1;
						text = "竞猜查询失败";
					}
					if (l != null) {
						l.onResult(code, resultCode, text, pagedResponse, requestId);
					}
				}
					break;
				// From here the failure code -1 and text are set before the parse, so the catch
				// only logs and a successful parse overwrites both; for example
				// withOperationName(30038, "失败") gives "收益排名查询失败".
				case 30038: {
					BankBalanceResponse response2 = null;
					int resultCode = -1;
					String text = withOperationName(code, "失败");
					try {
						response2 = ResponseParser.parseClientRates(buffer);
						resultCode = response2.getCode();
						text = response2.getMessage();
					} catch (Exception e) {
						e.printStackTrace();
					}
					if (l != null) {
						l.onResult(code, resultCode, text, response2, requestId);
					}
				}
					break;
				case 30040: {
					ClientSortInfo clientSortInfo = null;
					int resultCode = -1;
					String text = withOperationName(code, "失败");
					try {
						clientSortInfo = ResponseParser.parseClientSort(buffer);
						resultCode = clientSortInfo.getCode();
						text = clientSortInfo.getMessage();
					} catch (Exception e) {
						e.printStackTrace();
					}
					if (l != null) {
						l.onResult(code, resultCode, text, clientSortInfo, requestId);
					}
				}
					break;
				case 40000: {
					OrderDetailResponse response3 = null;
					int resultCode = -1;
					String text = withOperationName(code, "失败");
					try {
						response3 = ResponseParser.parseClientRanks(buffer);
						resultCode = response3.getCode();
						text = response3.getMessage();
					} catch (Exception e) {
						e.printStackTrace();
					}
					if (l != null) {
						l.onResult(code, resultCode, text, response3, requestId);
					}
				}
					break;
				case 40004: {
					TradeOrderResponse response4 = null;
					int resultCode = -1;
					String text = withOperationName(code, "失败");
					try {
						response4 = ResponseParser.parseRankList(buffer);
						resultCode = response4.getCode();
						text = response4.getMessage();
					} catch (Exception e) {
						e.printStackTrace();
					}
					if (l != null) {
						l.onResult(code, resultCode, text, response4, requestId);
					}
				}
					break;
				case 40006: {
					TransactionList response5 = null;
					int resultCode = -1;
					String text = withOperationName(code, "失败");
					try {
						response5 = ResponseParser.parseGameList(buffer);
						resultCode = response5.getCode();
						text = response5.getMessage();
					} catch (Exception e) {
						e.printStackTrace();
					}
					if (l != null) {
						l.onResult(code, resultCode, text, response5, requestId);
					}
				}
					break;
				// parseDailyRates returns a plain list with no code or message, so success is
				// inferred from the absence of an exception.
				case 40008: {
					List<DailyRate> dailyRates = null;
					int resultCode = 0;
					String text = "";
					try {
						dailyRates = ResponseParser.parseDailyRates(buffer);
					} catch (Exception e) {
						e.printStackTrace();
						resultCode = -1;
						text = withOperationName(code, "失败");
					}
					if (l != null) {
						l.onResult(code, resultCode, text, dailyRates, requestId);
					}
				}
					break;
				// Follows the same preset-failure pattern as 30038.
				case 40010: {
					RateInfo rateInfo = null;
					int resultCode = -1;
					String text = withOperationName(code, "失败");
					try {
						rateInfo = ResponseParser.parseGameStats(buffer);
						resultCode = rateInfo.getCode();
						text = rateInfo.getMessage();
					} catch (Exception e) {
						e.printStackTrace();
					}
					if (l != null) {
						l.onResult(code, resultCode, text, rateInfo, requestId);
					}
				}
					break;
				// Responses with any other command code are dropped without a callback.
				default:
					break;
			}
			} else if (msg.arg1 == -1) {
				// Clearing the command's entry, when no newer request of that command was enqueued,
				// means a response arriving after the timeout finds no callback. The notice is
				// prefixed with the operation name; for example, 11100 gives "登录请求超时".
				TaskEntry request = (TaskEntry) msg.obj;
				if (request.getCallback() != null) {
					// Compared by reference, so only the very TaskEntry that timed out matches,
					// not an equal but distinct one.
					if (latestRequestMap.get(request.getCommand()) == request) {
						listenerMap.put(request.getCommand(), null);
					}
					String name = withOperationName(request.getCommand(),
							"请求超时");
					// The timeout goes to the request's own callback, not to the one in
					// listenerMap, with code -1 through the three-argument onResult.
					request.getCallback().onResult(request.getCommand(), -1,
							name);
				}
			} else if (msg.arg1 == -2) {
				// arg1 -2 is posted by sendRequest when send returns false; the request's own
				// callback gets -1 and, for example, 11116 yields "委托请求发送失败".
				TaskEntry request = (TaskEntry) msg.obj;
				if (request.getCallback() != null) {
					request.getCallback().onResult(request.getCommand(), -1,
							withOperationName(request.getCommand(), "请求发送失败"));
				}
			} else if (msg.arg1 == -3) {
				// arg1 -3 is posted by sendRequest when no connection exists; no callback is told,
				// so that request never gets a result.
				Toast.makeText(appContext, "交易未初始化", Toast.LENGTH_SHORT).show();
			}
		}
	};
	private static TradeConnection socketThread;

	/**
	 * An inner, non-static class, so it can read running and call the instance method sendRequest.
	 * Each iteration blocks in take() until a request is available and sends it on this thread, so
	 * encoding and the socket write do not run on the handler's thread. An exception other than
	 * InterruptedException from sendRequest is not caught here and ends the thread.
	 */
	class RequestSenderThread extends Thread {

		@Override
		public void run() {
			while (running) {
				TaskEntry request;
				try {
					request = requestQueue.take();
					sendRequest(request);
				} catch (InterruptedException e) {
					// After an interrupt the loop re-reads running, so an interrupt while running
					// is still true only skips to the next take().
					e.printStackTrace();
				}
			}
		}
	}

	/**
	 * Registers the callbacks before queuing, so they are in place before the sender can take the
	 * request. A later request with the same command replaces both per-command entries; one with
	 * the same request id replaces the seqListenerMap entry. A null callback is stored as is, and
	 * every reporting path for the request then stays silent.
	 */
	public static void enqueueRequest(TaskEntry request) {
		listenerMap.put(request.getCommand(), request.getCallback());
		latestRequestMap.put(request.getCommand(), request);
		seqListenerMap.put(request.getRequestId(), request.getCallback());
		requestQueue.add(request);
	}

	/**
	 * Encodes the payload with the encoder for its command, prepends the header and writes the
	 * packet through the connection. The payload must have the type each case casts to; a mismatch
	 * throws ClassCastException, which leaves run and stops the sender thread.
	 */
	private void sendRequest(TaskEntry request) {
		byte[] data = null;
		byte[] packet = null;
		byte[] header = null;
		// The value from getRequestId becomes the header's session id.
		int sessionId = request.getRequestId();
		switch (request.getCommand()) {
		case 11100:
			data = PacketEncoder
					.encodeCancel((LoginRequest) request.getPayload());
			// buildHeader takes the command, the body length and the session id, so the header can
			// only be built after the body is encoded.
			header = HeaderCodec.buildHeader(request.getCommand(), data.length,
					sessionId);
			// The packet is header then body: with a 16-byte header and a 40-byte body, the packet
			// has 56 bytes and the body starts at index 16.
			packet = new byte[header.length + data.length];
			System.arraycopy(header, 0, packet, 0, header.length);
			System.arraycopy(data, 0, packet, header.length, data.length);
			break;
		case 11103:
			data = PacketEncoder
					.encodeClientIdJson((AccountFundsRequest) request.getPayload());
			header = HeaderCodec.buildHeader(request.getCommand(), data.length,
					sessionId);
			packet = new byte[header.length + data.length];
			System.arraycopy(header, 0, packet, 0, header.length);
			System.arraycopy(data, 0, packet, header.length, data.length);
			break;
		case 11106:
			data = PacketEncoder.encodeOrder((PasswordChangeRequest) request
					.getPayload());
			header = HeaderCodec.buildHeader(request.getCommand(), data.length,
					sessionId);
			packet = new byte[header.length + data.length];
			System.arraycopy(header, 0, packet, 0, header.length);
			System.arraycopy(data, 0, packet, header.length, data.length);
			break;
		// The braced cases differ from the others only in scoping; each builds the packet the same
		// way.
		case 11114: {
			data = RequestEncoder.encodeOrder((EntrustRequest) request.getPayload());
			header = HeaderCodec.buildHeader(request.getCommand(), data.length,
					sessionId);
			packet = new byte[header.length + data.length];
			System.arraycopy(header, 0, packet, 0, header.length);
			System.arraycopy(data, 0, packet, header.length, data.length);
		}
			break;
		case 11115: {
			data = RequestEncoder.encodeCancel((CancelOrderRequest) request.getPayload());
			header = HeaderCodec.buildHeader(request.getCommand(), data.length,
					sessionId);
			packet = new byte[header.length + data.length];
			System.arraycopy(header, 0, packet, 0, header.length);
			System.arraycopy(data, 0, packet, header.length, data.length);
		}
			break;
		case 11116: {
			data = RequestEncoder.encodeFollowOrder((EntrustOrder) request.getPayload());
			header = HeaderCodec.buildHeader(request.getCommand(), data.length,
					sessionId);
			packet = new byte[header.length + data.length];
			System.arraycopy(header, 0, packet, 0, header.length);
			System.arraycopy(data, 0, packet, header.length, data.length);
		}
			break;
		case 11117: {
			data = RequestEncoder.encodeTradeQuery((DayEntrustRequest) request.getPayload());
			header = HeaderCodec.buildHeader(request.getCommand(), data.length,
					sessionId);
			packet = new byte[header.length + data.length];
			System.arraycopy(header, 0, packet, 0, header.length);
			System.arraycopy(data, 0, packet, header.length, data.length);
		}
			break;
		case 11118: {
			data = RequestEncoder.encodeEntrustQuery((EntrustQueryRequest) request.getPayload());
			header = HeaderCodec.buildHeader(request.getCommand(), data.length,
					sessionId);
			packet = new byte[header.length + data.length];
			System.arraycopy(header, 0, packet, 0, header.length);
			System.arraycopy(data, 0, packet, header.length, data.length);
		}
			break;
		case 11119: {
			data = RequestEncoder.encodeEntrustList((DayEntrustQueryRequest) request.getPayload());
			header = HeaderCodec.buildHeader(request.getCommand(), data.length,
					sessionId);
			packet = new byte[header.length + data.length];
			System.arraycopy(header, 0, packet, 0, header.length);
			System.arraycopy(data, 0, packet, header.length, data.length);
		}
			break;
		case 11120: {
			data = RequestEncoder.encodeHistoryEntrust((EntrustHisRequest) request.getPayload());
			header = HeaderCodec.buildHeader(request.getCommand(), data.length,
					sessionId);
			packet = new byte[header.length + data.length];
			System.arraycopy(header, 0, packet, 0, header.length);
			System.arraycopy(data, 0, packet, header.length, data.length);
		}
			break;
		case 11121: {
			data = RequestEncoder.encodeHistoryBusiness((HistoryBusinessRequest) request.getPayload());
			header = HeaderCodec.buildHeader(request.getCommand(), data.length,
					sessionId);
			packet = new byte[header.length + data.length];
			System.arraycopy(header, 0, packet, 0, header.length);
			System.arraycopy(data, 0, packet, header.length, data.length);
		}
			break;
		case 11123:
			data = RequestEncoder.encodeClientPage((Verification) request
					.getPayload());
			header = HeaderCodec.buildHeader(request.getCommand(), data.length,
					sessionId);
			packet = new byte[header.length + data.length];
			System.arraycopy(header, 0, packet, 0, header.length);
			System.arraycopy(data, 0, packet, header.length, data.length);
			break;
		case 11146: {
			data = RequestEncoder.encodeBinaryRequest((BinaryRequest) request.getPayload());
			header = HeaderCodec.buildHeader(request.getCommand(), data.length,
					sessionId);
			packet = new byte[header.length + data.length];
			System.arraycopy(header, 0, packet, 0, header.length);
			System.arraycopy(data, 0, packet, header.length, data.length);
		}
			break;
		case 11842: {
			data = RequestEncoder.encodeBinaryStringRequest((BinaryStringRequest) request.getPayload());
			header = HeaderCodec.buildHeader(request.getCommand(), data.length,
					sessionId);
			packet = new byte[header.length + data.length];
			System.arraycopy(header, 0, packet, 0, header.length);
			System.arraycopy(data, 0, packet, header.length, data.length);
		}
			break;
		case 11848:
			data = PacketEncoder.encodeQuery((OrderRequest) request
					.getPayload());
			header = HeaderCodec.buildHeader(request.getCommand(), data.length,
					sessionId);
			packet = new byte[header.length + data.length];
			System.arraycopy(header, 0, packet, 0, header.length);
			System.arraycopy(data, 0, packet, header.length, data.length);
			break;
		case 11868:
			data = RequestEncoder.encodeQueryRange((QueryRange) request.getPayload());
			header = HeaderCodec.buildHeader(request.getCommand(), data.length,
					sessionId);
			packet = new byte[header.length + data.length];
			System.arraycopy(header, 0, packet, 0, header.length);
			System.arraycopy(data, 0, packet, header.length, data.length);
			break;
		case 20002:
			data = RequestEncoder.encodeCountRange((CountRangeRequest) request.getPayload());
			header = HeaderCodec.buildHeader(request.getCommand(), data.length,
					sessionId);
			packet = new byte[header.length + data.length];
			System.arraycopy(header, 0, packet, 0, header.length);
			System.arraycopy(data, 0, packet, header.length, data.length);
			break;
		case 20004:
			data = RequestEncoder.encodeExtraInfo((ExtraInfo) request
					.getPayload());
			header = HeaderCodec.buildHeader(request.getCommand(), data.length,
					sessionId);
			packet = new byte[header.length + data.length];
			System.arraycopy(header, 0, packet, 0, header.length);
			System.arraycopy(data, 0, packet, header.length, data.length);
			break;
		case 20006:
			data = RequestEncoder
					.encodeItemBase((ItemBase) request.getPayload());
			header = HeaderCodec.buildHeader(request.getCommand(), data.length,
					sessionId);
			packet = new byte[header.length + data.length];
			System.arraycopy(header, 0, packet, 0, header.length);
			System.arraycopy(data, 0, packet, header.length, data.length);
			break;
		case 20008:
			data = RequestEncoder.encodeIntRequest((IntRequest) request
					.getPayload());
			header = HeaderCodec.buildHeader(request.getCommand(), data.length,
					sessionId);
			packet = new byte[header.length + data.length];
			System.arraycopy(header, 0, packet, 0, header.length);
			System.arraycopy(data, 0, packet, header.length, data.length);
			break;
		case 20016:
			data = RequestEncoder.encodeStartEnd((StartEndRequest) request.getPayload());
			header = HeaderCodec.buildHeader(request.getCommand(), data.length,
					sessionId);
			packet = new byte[header.length + data.length];
			System.arraycopy(header, 0, packet, 0, header.length);
			System.arraycopy(data, 0, packet, header.length, data.length);
			break;
		case 30038:
			data = RequestEncoder.encodePageQuery((DateParts) request
					.getPayload());
			header = HeaderCodec.buildHeader(request.getCommand(), data.length,
					sessionId);
			packet = new byte[header.length + data.length];
			System.arraycopy(header, 0, packet, 0, header.length);
			System.arraycopy(data, 0, packet, header.length, data.length);
			break;
		case 30040:
			data = RequestEncoder.encodeClient((NoticeBean) request.getPayload());
			header = HeaderCodec.buildHeader(request.getCommand(), data.length,
					sessionId);
			packet = new byte[header.length + data.length];
			System.arraycopy(header, 0, packet, 0, header.length);
			System.arraycopy(data, 0, packet, header.length, data.length);
			break;
		case 40000:
			data = RequestEncoder.encodeTimeRangeGame((TradeSummary) request.getPayload());
			header = HeaderCodec.buildHeader(request.getCommand(), data.length,
					sessionId);
			packet = new byte[header.length + data.length];
			System.arraycopy(header, 0, packet, 0, header.length);
			System.arraycopy(data, 0, packet, header.length, data.length);
			break;
		case 40004:
			data = RequestEncoder.encodeTimeRange((TimeParts) request.getPayload());
			header = HeaderCodec.buildHeader(request.getCommand(), data.length,
					sessionId);
			packet = new byte[header.length + data.length];
			System.arraycopy(header, 0, packet, 0, header.length);
			System.arraycopy(data, 0, packet, header.length, data.length);
			break;
		case 40006:
			data = RequestEncoder.encodeGameTypeRange((Limit) request.getPayload());
			header = HeaderCodec.buildHeader(request.getCommand(), data.length,
					sessionId);
			packet = new byte[header.length + data.length];
			System.arraycopy(header, 0, packet, 0, header.length);
			System.arraycopy(data, 0, packet, header.length, data.length);
			break;
		// 40008 and 40010 share the Credential payload and encodeClientGame, so their packets
		// differ only in the command code written into the header.
		case 40008:
			data = RequestEncoder.encodeClientGame((Credential) request.getPayload());
			header = HeaderCodec.buildHeader(request.getCommand(), data.length,
					sessionId);
			packet = new byte[header.length + data.length];
			System.arraycopy(header, 0, packet, 0, header.length);
			System.arraycopy(data, 0, packet, header.length, data.length);
			break;
		case 40010:
			data = RequestEncoder.encodeClientGame((Credential) request.getPayload());
			header = HeaderCodec.buildHeader(request.getCommand(), data.length,
					sessionId);
			packet = new byte[header.length + data.length];
			System.arraycopy(header, 0, packet, 0, header.length);
			System.arraycopy(data, 0, packet, header.length, data.length);
			break;
		default:
			break;
		}

		// send receives the request along with the bytes; a false result is posted back as arg1 -2
		// so the failure callback runs on the handler's thread rather than on the sender.
		if (socketThread != null) {
			boolean bSuccess = socketThread.send(packet, request);
			if (!bSuccess) {
				Message msg = new Message();
				msg.arg1 = -2;
				msg.obj = request;
				messageHandler.sendMessage(msg);
			}
		} else {
			// Without a connection the request is dropped after the -3 notice and is not put back
			// on the queue.
			Message msg = new Message();
			msg.arg1 = -3;
			messageHandler.sendMessage(msg);
		}
		// Reached after success, send failure or a missing connection alike, so seqListenerMap
		// holds an entry only while its request waits in the queue or is being sent.
		seqListenerMap.remove(sessionId);

	}

	/**
	 * Prefixes message with a fixed operation name for the command; for example 11115 with "请求超时"
	 * gives "撤单委托请求超时". An unknown command returns message unchanged. Several codes share a name,
	 * such as 11123 and 11146, 11868, 20002 and 40008, or 30038 and 30040.
	 */
	private static String withOperationName(int cmd, String message) {
		switch (cmd) {
		case 11100:
			message = "登录" + message;
			break;
		case 11103:
			message = "账户资金" + message;
			break;
		case 11106:
			message = "修改密码" + message;
			break;
		case 11114:
			message = "可买量" + message;
			break;
		case 11115:
			message = "撤单委托" + message;
			break;
		case 11116:
			message = "委托" + message;
			break;
		case 11117:
			message = "当日成交查询" + message;
			break;
		case 11118:
			message = "可撤单查询" + message;
			break;
		case 11119:
			message = "当日委托查询" + message;
			break;
		case 11120:
			message = "历史委托查询" + message;
			break;
		case 11121:
			message = "历史成交查询" + message;
			break;
		case 11123:
			message = "持仓查询" + message;
			break;
		case 11146:
			message = "持仓查询" + message;
			break;
		case 11842:
			message = "基金AB查询" + message;
			break;
		case 11848:
			message = "注册" + message;
			break;
		case 11868:
			message = "收益率查询" + message;
			break;
		case 20002:
			message = "收益率查询" + message;
			break;
		case 20004:
			message = "竞猜" + message;
			break;
		case 20006:
			message = "竞猜查询" + message;
			break;
		case 20008:
			message = "竞猜查询" + message;
			break;
		case 20016:
			message = "竞猜查询" + message;
			break;
		case 30038:
			message = "收益排名查询" + message;
			break;
		case 30040:
			message = "收益排名查询" + message;
			break;
		case 40000:
			message = "牛人排名查询" + message;
			break;
		case 40004:
			message = "高手排名查询" + message;
			break;
		case 40006:
			message = "比赛榜查询" + message;
			break;
		case 40008:
			message = "收益率查询" + message;
			break;
		case 40010:
			message = "比赛用户信息查询" + message;
			break;
		default:
			break;
		}
		return message;
	}

	/**
	 * Receives only the connection-success event (arg1 100); it is set by init and not reset
	 * elsewhere in this class.
	 */
	private static Callback listener;
	/**
	 * The service instance itself, set in onCreate; it is used for toasts and handed to
	 * TradeConnection in init, so it stays null until the service has been created.
	 */
	private static Context appContext;
}
